package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Task;

/**
 * The agent's tasks, rows of TASK.
 */
public class TaskDAO extends DAO<Task> {

	public TaskDAO(Context context) {
		super("TASK", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Task object, ContentValues initialValues) {
		initialValues.put("id", object.getId());
		initialValues.put("activityTypeId", object.getActivityTypeId());
		initialValues.put("locationId", object.getLocationId());
		initialValues.put("allActivitiesConfiguredToKeepOnMobile", object.isAllActivitiesConfiguredToKeepOnMobile());
		initialValues.put("observation", object.getObservation());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Task object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected Task readFromCursor(Cursor cursor) {
		Task object = new Task();
		object.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		object.setActivityTypeId(cursor.getLong(cursor.getColumnIndexOrThrow("activityTypeId")));
		object.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow("locationId")));
		object.setAllActivitiesConfiguredToKeepOnMobile(cursor.getInt(cursor.getColumnIndexOrThrow("allActivitiesConfiguredToKeepOnMobile")) == 1);
		object.setObservation(cursor.getString(cursor.getColumnIndexOrThrow("observation")));
		return object;
	}
}
