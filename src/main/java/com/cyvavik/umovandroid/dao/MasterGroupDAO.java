/*
 * Maps master groups, each an id and a description, between MasterGroup objects and MASTERGROUP
 * rows. Lists sort by description, single rows are matched by id, and the id is always written as
 * the object holds it.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.MasterGroup;

/**
 * Master groups of items (MASTERGROUP).
 */
public class MasterGroupDAO extends DAO<MasterGroup> {

	public MasterGroupDAO(Context context) {
		super("MASTERGROUP", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(MasterGroup object, ContentValues initialValues) {
		// Because the id is written even when it is 0, the stored id is always the object's and
		// never one the table picks.
		initialValues.put("id", object.getId());
		initialValues.put("description", object.getDescription());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "description" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MasterGroup object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected MasterGroup readFromCursor(Cursor cursor) {
		MasterGroup object = new MasterGroup();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return object;
	}
}
