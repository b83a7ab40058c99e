/*
 * Holds one option-chooser entry: an int resource id for the icon, a description, and the
 * LinkedAction it starts.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * One entry of an option chooser: an icon, a text and the action it starts.
 */
public class SimpleOptionModel {

	/**
	 * 0 until set; 0 is never a valid Android resource id.
	 */
	private int resourceImageId;
	private String description;
	private LinkedAction action;

	public int getResourceImageId() {
		return resourceImageId;
	}

	public void setResourceImageId(int resourceImageId) {
		this.resourceImageId = resourceImageId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public LinkedAction getAction() {
		return action;
	}

	public void setAction(LinkedAction action) {
		this.action = action;
	}
}
