/*
 * Maps Task objects to TASK rows for the DAO base, which uses these overrides to write, read, sort
 * and match rows by id. The text search runs its own SQL but builds each result through
 * readFromCursor, so that method's columns also decide what the search must select.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.List;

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
		// Put as a Boolean, which Android stores as 1 or 0; readFromCursor turns it back by
		// comparing with 1.
		initialValues.put("allActivitiesConfiguredToKeepOnMobile", object.isAllActivitiesConfiguredToKeepOnMobile());
		initialValues.put("observation", object.getObservation());
		initialValues.put("description", object.getDescription());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Task object) {
		// A task is matched by id alone: id 42 gives the clause "id = ?" with the argument "42".
		return new Criteria("id", object.getId());
	}

	@Override
	protected Task readFromCursor(Cursor cursor) {
		Task object = new Task();
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so any
		// query fed here must select all six columns.
		object.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		object.setActivityTypeId(cursor.getLong(cursor.getColumnIndexOrThrow("activityTypeId")));
		object.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow("locationId")));
		object.setAllActivitiesConfiguredToKeepOnMobile(cursor.getInt(cursor.getColumnIndexOrThrow("allActivitiesConfiguredToKeepOnMobile")) == 1);
		object.setObservation(cursor.getString(cursor.getColumnIndexOrThrow("observation")));
		object.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		return object;
	}

	/**
	 * The tasks whose description, or whose location's alternative id, holds the value.
	 */
	public List<Task> retrieveByDescriptionOrLocationAlternativeId(String value) {
		// Wrapping the value in % lets it match anywhere in the text, so "ab" also finds "Cabin".
		// SQLite LIKE ignores ASCII case, and a % or _ inside the value keeps its wildcard
		// meaning.
		String like = "%" + value + "%";
		// Only T.* is selected, so LOCATION's own id never enters the row and readFromCursor's
		// "id" is the task's. The left join keeps tasks without a matching location; for them
		// L.alternativeId is null, so only the description can match. L.id is LOCATION's primary
		// key, so no task appears twice.
		Cursor cursor = getDataBase().rawQuery("select T.* from TASK T left join LOCATION L on L.id = T.locationId"
				+ " where T.description like ? or L.alternativeId like ? order by T.id", new String[] { like, like });
		try {
			List<Task> tasks = new ArrayList<Task>();
			while (cursor.moveToNext()) {
				tasks.add(readFromCursor(cursor));
			}
			return tasks;
		} finally {
			cursor.close();
		}
	}
}
