/*
 * Holds at most one execution state row through the shared CRUD base: reads take the first stored
 * row, and saving deletes everything before inserting.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ExecutionStateDAO;
import com.cyvavik.umovandroid.model.ExecutionState;

import java.util.List;

/**
 * Keeps the one execution state of the app (what is being executed), so it can be restored.
 */
public class ExecutionStateService extends CrudService<ExecutionState> {

	public ExecutionStateService(Context context) {
		super(new ExecutionStateDAO(context));
	}

	/**
	 * Null when nothing is stored.
	 */
	public ExecutionState getExecutionState() {
		List<ExecutionState> states = retrieveAll().getQueryResult();
		// Only the first row counts; the save method keeps there from ever being more than one.
		return states.isEmpty() ? null : states.get(0);
	}

	/**
	 * Replaces the stored state; null leaves none.
	 */
	public void saveExecutionState(ExecutionState executionState) {
		// Clearing first keeps the table at one row at most; without it every save would add a
		// row.
		deleteAll();
		if (executionState != null) {
			create(executionState);
		}
	}
}
