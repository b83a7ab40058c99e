/*
 * Names an activity type by its text description, on top of the inherited row id.
 */
package com.cyvavik.umovandroid.model;

/**
 * The type of a task's activities.
 */
public class ActivityType extends BaseEntity {
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
