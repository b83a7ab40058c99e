/*
 * Takes the push message from the intent extra "message". If an agent is logged in and the current
 * activity is one of the two task-list screens, it shows the message as a dialog over that screen.
 * The handler itself shows nothing lasting and finishes in both branches.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionShowNotificationDialog;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.view.lib.TTActivity;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

public class ActivityPushNotificationHandler extends TTActivity {

	public ActivityPushNotificationHandler() {
		this.setOnlyDoOnCreate(true);
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_push_notification_handler);

		final String message = this.getIntent().getStringExtra("message");

		// With no logged-in agent, the message is dropped and only an error is logged.
		if (AgentService.isAgentLogged()) {
			final Activity activity = ViewController.getCurrentActivity();
			if (activity instanceof ActivityTasksNew || activity instanceof ActivityTasksMD) {
				// The dialog belongs to the target activity, so it is posted to that activity's UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new ActionShowNotificationDialog(activity, message).execute();
					}
				});
			}
			// Finishes even when no task screen was found to show the dialog.
			this.finish();
		} else {
			Log.e("uMov", "Agent not logged");
			this.finish();
		}
	}
}
