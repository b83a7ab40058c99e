/*
 * Stand-in for the Facebook Android SDK 3 (com.facebook.UiLifecycleHelper): keeps an active
 * Session for the activity (restored from a saved instance state) and forwards the activity's
 * lifecycle to it.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private static final String SAVED_TOKEN = "com.facebook.UiLifecycleHelper.accessToken";

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Restores only a token from the saved bundle, not the SDK's shared-preferences token cache;
	 * the callback is never registered here, whereas the SDK adds it in onResume.
	 */
	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session session = new Session(activity);
			if (savedInstanceState != null) {
				session.restore(savedInstanceState.getString(SAVED_TOKEN));
			}
			Session.setActiveSession(session);
		}
	}

	public void onPause() {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.removeCallback(callback);
		}
	}

	public void onDestroy() {
		onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		Session session = Session.getActiveSession();
		if (session != null) {
			outState.putString(SAVED_TOKEN, session.getAccessToken());
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
