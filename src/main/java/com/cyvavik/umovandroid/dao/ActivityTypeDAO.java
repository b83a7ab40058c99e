/*
 * Stores ActivityType rows, an id and a description, in ACTIVITYTYPE for the generic DAO, matching
 * rows by id and listing them in id order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityType;

public class ActivityTypeDAO extends DAO<ActivityType> {

	public ActivityTypeDAO(Context context) {
		super("ACTIVITYTYPE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityType object, ContentValues values) {
		// The id is always written, so a new row keeps the caller's id.
		values.put("id", object.getId());
		values.put("description", object.getDescription());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityType object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected ActivityType readFromCursor(Cursor cursor) {
		// Reads only the two columns written above; any other column in the row is ignored.
		ActivityType object = new ActivityType();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return object;
	}
}
