/*
 * Inserts received task ids into the TASKCONFERENCE table and counts its rows, on the database
 * shared through DataBaseManager.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;

/**
 * Ids of received tasks whose receipt is still to be confirmed to the server (packet 21).
 */
public class TaskConferenceService {
	private Context context;

	public TaskConferenceService(Context context) {
		this.context = context;
	}

	public void create(long taskId) {
		ContentValues values = new ContentValues();
		values.put("id", taskId);
		// CONFLICT_IGNORE skips a row that breaks a table constraint instead of throwing, so a
		// repeated insert is not an error.
		DataBaseManager.getInstance(context).getSqLiteDatabase().insertWithOnConflict("TASKCONFERENCE", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public int getRecordsCount() {
		// The long row count from queryNumEntries is cast to int.
		return (int) DatabaseUtils.queryNumEntries(DataBaseManager.getInstance(context).getSqLiteDatabase(), "TASKCONFERENCE");
	}
}
