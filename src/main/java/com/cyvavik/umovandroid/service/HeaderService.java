/*
 * Picks the title for the items and fields screens from the singleton manager's current section,
 * falling back to its current activity task.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Titles of the screens of an activity being executed.
 */
public class HeaderService {

	public HeaderService(Context context) {
	}

	/**
	 * The current section's description, or the activity's when no section is open.
	 */
	public String getTitleForMaterialItemsAndFieldsScreen() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		return manager.getCurrentSection() != null ? manager.getCurrentSection().getDescription() : manager.getCurrentActivityTask().getDescription();
	}
}
