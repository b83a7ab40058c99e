/*
 * Gives each stored model a long row id, 0 until set, and makes subclasses serializable.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Base of the stored entities: the id of the entity's row.
 */
public class BaseEntity implements Serializable {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
