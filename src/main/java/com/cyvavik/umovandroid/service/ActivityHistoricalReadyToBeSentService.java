/*
 * Counts the rows of ACTIVITYHISTORICALREADYTOBESENT through the shared database manager.
 * ActivityTaskService.finalizeActivity is what puts rows into that table.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.DatabaseUtils;

import com.cyvavik.umovandroid.db.DataBaseManager;

/**
 * The finished activity historicals waiting to be sent by the next sync.
 */
public class ActivityHistoricalReadyToBeSentService {
	private Context context;

	public ActivityHistoricalReadyToBeSentService(Context context) {
		this.context = context;
	}

	public int getRecordsCount() {
		// queryNumEntries counts every row of the table, and its long result is narrowed to int.
		return (int) DatabaseUtils.queryNumEntries(DataBaseManager.getInstance(context).getSqLiteDatabase(), "ACTIVITYHISTORICALREADYTOBESENT");
	}
}
