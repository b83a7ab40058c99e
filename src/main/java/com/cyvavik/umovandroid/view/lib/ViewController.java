package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;

/**
 * Knows the screen the user is on: the last one of the app that came to the front.
 */
public class ViewController {

	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
