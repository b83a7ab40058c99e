/*
 * Returns from a section screen to the task's activity list, clearing only the current section, so
 * the activity task, its historical and its sections remain set in TaskExecutionManager.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;

/**
 * Leaves the sections of an activity task for the list of the task's activities. The activity
 * task stays in execution.
 */
public class ActionBackToActivities extends LinkedAction {

	public ActionBackToActivities(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		TaskExecutionManager.getInstance().setCurrentSection(null);
		Intent intent = new Intent(getActivity(), ActivityActivitiesNew.class);
		// CLEAR_TOP brings back an existing activities screen and drops the screens above it,
		// rather than stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getResult().setIntent(intent);
		getActivity().finish();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
