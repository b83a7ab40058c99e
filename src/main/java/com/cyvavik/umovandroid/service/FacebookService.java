/*
 * Opens the active Facebook SDK session for the activity, passing true so the login screen may be
 * shown, and reports the session's state changes to the callback.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;

import com.facebook.Session;

/**
 * Opens the Facebook session; the callback hears each change of its state.
 */
public class FacebookService {

	public void requestSession(Activity activity, Session.StatusCallback callback) {
		Session.openActiveSession(activity, true, callback);
	}
}
