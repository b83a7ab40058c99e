/*
 * Stores the app version string in VERSION's single column, where the string is both the row's
 * value and its key. A version is matched by the clause "version = ?" bound to itself, and rows
 * sort by that text.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;

/**
 * The stored app version, one text row of VERSION.
 */
public class VersionDAO extends DAO<String> {

	public VersionDAO(Context context) {
		super("VERSION", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(String version, ContentValues initialValues) {
		initialValues.put("version", version);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "version" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(String version) {
		return new Criteria("version", version);
	}

	@Override
	protected String readFromCursor(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("version"));
	}
}
