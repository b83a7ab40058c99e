package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Activities of the task being executed. Nothing in the app hands it content; the automatic
 * sync treats it as a screen that only receives data.
 */
public class ActivityActivitiesNew extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
	}
}
