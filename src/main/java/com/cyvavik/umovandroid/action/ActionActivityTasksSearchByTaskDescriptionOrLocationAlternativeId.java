/*
 * Stores the search value where TaskExecutionManager keeps it for later task queries, reads the
 * tasks for that value, and shows them when the screen is the task list.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTasksNew;

import java.util.List;

/**
 * Task search: the tasks whose description or location alternative id holds the value are handed
 * to the task list. Without a value to search, the filter is dropped and every task is listed.
 */
public class ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId extends LinkedAction {

	private boolean executeSearch;
	private String valueToSearch;

	public ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId(Activity activity, boolean executeSearch, String valueToSearch) {
		super(activity);
		this.executeSearch = executeSearch;
		this.valueToSearch = valueToSearch;
	}

	@Override
	public void doAction() {
		// The value is trimmed, so "  A12 " searches "A12". With executeSearch off, the stored
		// value becomes null; it outlives this action, so clearing it here also clears it for
		// later reads.
		TaskExecutionManager.setValueToFindOnTasksSearch(executeSearch ? valueToSearch.trim() : null);

		final List<Task> tasks = new TaskService(getActivity())
				.retrieveTasksByDescriptionOrLocationAlternativeId(TaskExecutionManager.getValueToFindOnTasksSearch());

		// Other screens get the stored value but no list. showTasks changes views, so it runs on
		// the UI thread.
		if (getActivity() instanceof ActivityTasksNew) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((ActivityTasksNew) getActivity()).showTasks(tasks);
				}
			});
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
