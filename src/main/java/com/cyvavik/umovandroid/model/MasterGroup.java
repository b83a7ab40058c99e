package com.cyvavik.umovandroid.model;

/**
 * The top grouping of items.
 */
public class MasterGroup extends BaseEntity {
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
