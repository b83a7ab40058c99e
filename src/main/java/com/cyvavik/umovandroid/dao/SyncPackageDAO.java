/*
 * Stores received sync packages as SYNCPACKAGE rows that hold only a data string, and reads them
 * back in id order. The id is never written, so the table supplies it, and rows are matched by id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.SyncPackage;

/**
 * Rows of SYNCPACKAGE: the received packages in the order they arrived (id).
 */
public class SyncPackageDAO extends DAO<SyncPackage> {

	public SyncPackageDAO(Context context) {
		super("SYNCPACKAGE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(SyncPackage object, ContentValues initialValues) {
		// Only data is written, so an update by id replaces the package's text and nothing else.
		initialValues.put("data", object.getData());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(SyncPackage object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected SyncPackage readFromCursor(Cursor cursor) {
		SyncPackage syncPackage = new SyncPackage();
		syncPackage.setId(cursor.getLong(cursor.getColumnIndex("id")));
		syncPackage.setData(cursor.getString(cursor.getColumnIndex("data")));
		return syncPackage;
	}
}
