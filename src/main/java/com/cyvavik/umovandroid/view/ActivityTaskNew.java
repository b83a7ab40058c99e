package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/**
 * Screen of the task being executed, titled with its description.
 */
public class ActivityTaskNew extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		this.setTitle(TaskExecutionManager.getInstance().getCurrentTask().getDescription());
	}
}
