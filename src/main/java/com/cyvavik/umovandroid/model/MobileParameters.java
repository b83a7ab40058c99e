/*
 * Device-side settings for the sync time and for item and task search, all getter/setter pairs
 * with defaults set at the fields.
 */
package com.cyvavik.umovandroid.model;

import android.text.InputType;

/**
 * Settings kept on the device: last sync time and the search options chosen.
 */
public class MobileParameters extends BaseEntity {
	/**
	 * Starts as an empty string, not null, and stays "" until a sync time is set.
	 */
	private String lastSyncDateAndTime = "";
	private int optionSearchItems;
	/**
	 * Both search inputs default to the Android text input type, giving a text keyboard until
	 * another InputType value is stored.
	 */
	private int itemsSearchInputType = InputType.TYPE_CLASS_TEXT;
	private int tasksSearchInputType = InputType.TYPE_CLASS_TEXT;

	public String getLastSyncDateAndTime() {
		return lastSyncDateAndTime;
	}

	public void setLastSyncDateAndTime(String lastSyncDateAndTime) {
		this.lastSyncDateAndTime = lastSyncDateAndTime;
	}

	public int getOptionSearchItems() {
		return optionSearchItems;
	}

	public void setOptionSearchItems(int optionSearchItems) {
		this.optionSearchItems = optionSearchItems;
	}

	public int getItemsSearchInputType() {
		return itemsSearchInputType;
	}

	public void setItemsSearchInputType(int itemsSearchInputType) {
		this.itemsSearchInputType = itemsSearchInputType;
	}

	public int getTasksSearchInputType() {
		return tasksSearchInputType;
	}

	public void setTasksSearchInputType(int tasksSearchInputType) {
		this.tasksSearchInputType = tasksSearchInputType;
	}
}
