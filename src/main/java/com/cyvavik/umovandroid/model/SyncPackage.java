/*
 * Wraps one received data string as an entity; data stays null until setData is called.
 */
package com.cyvavik.umovandroid.model;

/**
 * One package of data received from the server, kept until it is extracted.
 */
public class SyncPackage extends BaseEntity {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
