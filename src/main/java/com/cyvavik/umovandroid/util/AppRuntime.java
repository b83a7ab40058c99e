package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values of the app's run kept across starts: whether the sync goes to the blue-green host, and
 * the date and time (database format) the last task ended.
 */
public class AppRuntime {

	private static final String PREFERENCES = "AppRuntime";
	private static final String BLUE_GREEN_MODE = "blueGreenMode";
	private static final String DATE_AND_TIME_SINCE_LAST_TASK = "dateAndTimeSinceLastTask";

	private SharedPreferences preferences;

	public AppRuntime(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public boolean isBlueGreenModeOn() {
		return preferences.getBoolean(BLUE_GREEN_MODE, false);
	}

	/**
	 * "" until a task ended.
	 */
	public String getDateAndTimeSinceLastTask() {
		return preferences.getString(DATE_AND_TIME_SINCE_LAST_TASK, "");
	}

	public void setDateAndTimeSinceLastTask(String dateAndTime) {
		preferences.edit().putString(DATE_AND_TIME_SINCE_LAST_TASK, dateAndTime).apply();
	}
}
