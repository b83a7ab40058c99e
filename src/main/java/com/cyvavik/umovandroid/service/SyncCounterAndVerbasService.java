/*
 * Holds a process-wide counter in a private preferences file, reached through a lazily created
 * singleton that keeps only the application context.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the syncs made on the device. The count is kept in the preferences, outside UMOV.db, so
 * it is cleared explicitly when the database is wiped.
 */
public class SyncCounterAndVerbasService {

	private static final String SYNC_COUNTER = "syncCounter";
	private static SyncCounterAndVerbasService instance;
	private SharedPreferences preferences;

	private SyncCounterAndVerbasService(Context context) {
		// Using the application context keeps the singleton from holding on to the activity that
		// first asked for it.
		this.preferences = context.getApplicationContext().getSharedPreferences("SyncCounterAndVerbas", Context.MODE_PRIVATE);
	}

	public static synchronized SyncCounterAndVerbasService getInstance(Context context) {
		if (instance == null) {
			instance = new SyncCounterAndVerbasService(context);
		}
		return instance;
	}

	public long getSyncCounter() {
		return preferences.getLong(SYNC_COUNTER, 0);
	}

	public void incrementSyncCounter() {
		// commit writes synchronously, so the new count is stored when this method returns.
		preferences.edit().putLong(SYNC_COUNTER, getSyncCounter() + 1).commit();
	}

	public void clear() {
		// Clears the whole preferences file, which holds only the counter, so the counter reads 0
		// afterwards.
		preferences.edit().clear().commit();
	}
}
