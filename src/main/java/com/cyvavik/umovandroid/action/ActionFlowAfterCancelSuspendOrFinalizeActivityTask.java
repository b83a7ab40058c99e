/*
 * Resets TaskExecutionManager to the task level: the task is set again, and the activity task,
 * historical, section list and section are set to null. The activities screen is then requested
 * with CLEAR_TOP and this screen finishes.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;

/**
 * Once an activity task is cancelled, suspended or finalized, nothing of it stays in execution
 * and the agent is back at the activities of the task.
 */
public class ActionFlowAfterCancelSuspendOrFinalizeActivityTask extends LinkedAction {

	private Task task;

	public ActionFlowAfterCancelSuspendOrFinalizeActivityTask(Activity activity, Task task, ActivityTask activityTask) {
		super(activity);
		this.task = task;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// The task given by the caller replaces whatever task was current.
		taskExecutionManager.setCurrentTask(task);
		taskExecutionManager.setCurrentActivityTask(null);
		taskExecutionManager.setCurrentActivityHistorical(null);
		taskExecutionManager.setCurrentSections(null);
		taskExecutionManager.setCurrentSection(null);

		Intent intent = new Intent(getActivity(), ActivityActivitiesNew.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getResult().setIntent(intent);
		// The intent is placed in the result rather than started here; finish() closes the screen
		// this action ran on.
		getActivity().finish();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
