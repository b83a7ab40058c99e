/*
 * Maps ExecutionState objects to rows of the EXECUTIONSTATE table and back for the generic DAO.
 * The values method fills a row from an object, and readFromCursor rebuilds an object from the
 * current cursor row. Rows are matched and listed by id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ExecutionState;

public class ExecutionStateDAO extends DAO<ExecutionState> {

	public ExecutionStateDAO(Context context) {
		super("EXECUTIONSTATE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ExecutionState object, ContentValues values) {
		// An id of 0 or less is left out of the row, so the stored id then comes from the table
		// rather than from the object.
		if (object.getId() > 0) {
			values.put("id", object.getId());
		}
		values.put("taskId", object.getTaskId());
		values.put("activityTaskId", object.getActivityTaskId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ExecutionState object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected ExecutionState readFromCursor(Cursor cursor) {
		ExecutionState object = new ExecutionState();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setTaskId(cursor.getLong(cursor.getColumnIndex("taskId")));
		object.setActivityTaskId(cursor.getLong(cursor.getColumnIndex("activityTaskId")));
		return object;
	}
}
