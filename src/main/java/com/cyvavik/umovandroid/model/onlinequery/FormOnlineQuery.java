/*
 * Immutable wrapper of one string that is set only in the constructor. It is Serializable so that
 * it can be serialized inside ResultTypeOnlineQuery.
 */
package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;

/**
 * Text answer of an online query of the form type.
 */
public class FormOnlineQuery implements Serializable {
	private String data;

	public FormOnlineQuery(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
