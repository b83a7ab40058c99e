/*
 * Creates a local task and chains its selection; createLocalTask can also be called from elsewhere
 * in the package.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * Creates a task on the device and selects it. Its id is provisional (negative) until a sync
 * gives the task its id on the backend.
 */
public class ActionActivityTasksAddNewTask extends LinkedAction {

	public ActionActivityTasksAddNewTask(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionSelectTask(getActivity(), createLocalTask(getActivity()), false, false));
	}

	static Task createLocalTask(Activity activity) {
		Task task = new Task();
		// The id is the clock in milliseconds, negated: a reading of 123456 gives -123456, below
		// any id that is zero or more.
		task.setId(-System.currentTimeMillis());
		new TaskService(activity).create(task);
		return task;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
