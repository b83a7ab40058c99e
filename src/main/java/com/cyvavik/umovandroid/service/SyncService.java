/*
 * Keeps the time of the last sync in the "sync" shared preferences. It compares that time with the
 * automatic sync period from the system parameters to decide whether a foreground sync is due.
 * saveLastSyncDateTime must be called after each sync so that the next check counts from it.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;

/**
 * When syncs ran, and whether the automatic sync is due.
 */
public class SyncService {
	private static final String PREFERENCES = "sync";
	private static final String LAST_SYNC_DATE_TIME = "lastSyncDateTime";

	public void saveLastSyncDateTime(Context context) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putLong(LAST_SYNC_DATE_TIME, System.currentTimeMillis()).apply();
	}

	/**
	 * Converts minutes to milliseconds in long arithmetic, so 30 gives 1,800,000 and large periods
	 * do not overflow an int.
	 */
	public long getPeriod(int minutes) {
		return minutes * 60000L;
	}

	/**
	 * Due when the automatic sync runs in the foreground (a period is set and data is not sent in the
	 * background) and a whole period has passed since the last sync.
	 */
	public boolean mustDoForegroundAutomaticSync(Activity activity) {
		SystemParameters systemParameters = new SystemParametersService(activity).getSystemParameters();
		if (systemParameters.isSendAndReceiveDataInBackground() || systemParameters.getAutomaticSyncPeriod() <= 0) {
			return false;
		}
		// With no sync saved yet, the default of 0 makes the elapsed time the whole epoch time, so
		// the first check is always due.
		long lastSync = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(LAST_SYNC_DATE_TIME, 0);
		return System.currentTimeMillis() - lastSync >= getPeriod(systemParameters.getAutomaticSyncPeriod());
	}
}
