/*
 * Sets the task as current, first re-reading it by id through retrieveTaskWithLocal when
 * reloadTask is set, and requests the activities screen. With finishCurrentActivity the calling
 * screen closes too.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityActivitiesNew;

/**
 * Makes a task the current one and opens its activities.
 */
public class ActionSelectTask extends LinkedAction {

	private Task task;
	private boolean reloadTask;
	private boolean finishCurrentActivity;

	public ActionSelectTask(Activity activity, Task task, boolean reloadTask, boolean finishCurrentActivity) {
		super(activity);
		this.task = task;
		this.reloadTask = reloadTask;
		this.finishCurrentActivity = finishCurrentActivity;
	}

	@Override
	public void doAction() {
		// With reloadTask only task.getId() is used, and the stored copy replaces the object
		// passed in.
		Task selectedTask = reloadTask ? new TaskService(getActivity()).retrieveTaskWithLocal(task.getId()) : task;
		TaskExecutionManager.getInstance().setCurrentTask(selectedTask);
		// No intent flags are set, so the activities screen is stacked on top of the current one.
		getResult().setIntent(new Intent(getActivity(), ActivityActivitiesNew.class));
		if (finishCurrentActivity) {
			getActivity().finish();
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
