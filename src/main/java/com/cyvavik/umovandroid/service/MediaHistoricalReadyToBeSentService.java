/*
 * Counts, lists and deletes rows of the MEDIAHISTORICALREADYTOBESENT table directly through the
 * shared SQLite database. It can count all rows or only those flagged as sendable, and can list
 * the sendable ones with their file paths. Each call fetches the database from DataBaseManager, so
 * this object holds no database handle.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.DataBaseManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Media files (photos, audio, video, documents) of finished activities waiting to be sent. A row can
 * be sent once canBeSent is set (its activity was sent).
 */
public class MediaHistoricalReadyToBeSentService {
	private static final String TABLE = "MEDIAHISTORICALREADYTOBESENT";
	private Context context;

	public MediaHistoricalReadyToBeSentService(Context context) {
		this.context = context;
	}

	private SQLiteDatabase getDatabase() {
		return DataBaseManager.getInstance(context).getSqLiteDatabase();
	}

	public int getRecordsCount() {
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), TABLE);
	}

	public int getRecordsCountThatCanBeSent() {
		// The flag is matched against 1 through a bound argument, so only flagged rows are
		// counted.
		return (int) DatabaseUtils.queryNumEntries(getDatabase(), TABLE, "canBeSent = ?", new String[] { "1" });
	}

	/**
	 * Id and file path of each row that can be sent.
	 */
	public Map<Long, String> retrieveMediaPathsThatCanBeSent() {
		Map<Long, String> result = new LinkedHashMap<Long, String>();
		// Rows come back ordered by id, and the LinkedHashMap keeps that order, so callers see the
		// lowest ids first.
		Cursor cursor = getDatabase().query(TABLE, new String[] { "id", "mediaPath" }, "canBeSent = ?", new String[] { "1" }, null, null, "id");
		try {
			while (cursor.moveToNext()) {
				result.put(cursor.getLong(0), cursor.getString(1));
			}
		} finally {
			// The cursor is closed in finally, so a failing read does not leave it open.
			cursor.close();
		}
		return result;
	}

	public void deleteById(long id) {
		// Removes only the row; the media file at its path is not touched here.
		getDatabase().delete(TABLE, "id = ?", new String[] { String.valueOf(id) });
	}
}
