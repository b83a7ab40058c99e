package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Section of the expandable task list.
 */
public class ExpandableTaskSection {

	/**
	 * Expanded or collapsed state of the task list's sections, kept in the preferences. A full
	 * sync replaces the tasks, so it removes the state.
	 */
	public static class TaskListState {

		private SharedPreferences preferences;

		public TaskListState(Context context) {
			this.preferences = context.getSharedPreferences("TaskListState", Context.MODE_PRIVATE);
		}

		public void removeTaskListState() {
			preferences.edit().clear().apply();
		}
	}
}
