/*
 * Maps the device settings between a MobileParameters object and MOBILEPARAMETERS rows, keyed and
 * ordered by id. The last sync time is kept as text and the search options as integers.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.MobileParameters;

/**
 * The device settings, one row of MOBILEPARAMETERS.
 */
public class MobileParametersDAO extends DAO<MobileParameters> {

	public MobileParametersDAO(Context context) {
		super("MOBILEPARAMETERS", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(MobileParameters object, ContentValues initialValues) {
		// A non-positive id is left out, so saving a new object lets the table supply the id
		// instead of writing 0.
		if (object.getId() > 0) {
			initialValues.put("id", object.getId());
		}
		// lastSyncDateAndTime is stored and read back as an unchanged string; no parsing happens
		// here.
		initialValues.put("lastSyncDateAndTime", object.getLastSyncDateAndTime());
		initialValues.put("optionSearchItems", object.getOptionSearchItems());
		initialValues.put("itemsSearchInputType", object.getItemsSearchInputType());
		initialValues.put("tasksSearchInputType", object.getTasksSearchInputType());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MobileParameters object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected MobileParameters readFromCursor(Cursor cursor) {
		MobileParameters object = new MobileParameters();
		object.setId(cursor.getLong(cursor.getColumnIndex("id")));
		object.setLastSyncDateAndTime(cursor.getString(cursor.getColumnIndex("lastSyncDateAndTime")));
		// The three option values are read as plain ints; nothing here limits them to a set of
		// known codes.
		object.setOptionSearchItems(cursor.getInt(cursor.getColumnIndex("optionSearchItems")));
		object.setItemsSearchInputType(cursor.getInt(cursor.getColumnIndex("itemsSearchInputType")));
		object.setTasksSearchInputType(cursor.getInt(cursor.getColumnIndex("tasksSearchInputType")));
		return object;
	}
}
