/*
 * Pairs a custom field's description with its value as text, and is serializable so it can be
 * passed along whole.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A custom field shown with its value.
 */
public class CustomFieldImpl implements Serializable {
	private String description;
	private String value;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
