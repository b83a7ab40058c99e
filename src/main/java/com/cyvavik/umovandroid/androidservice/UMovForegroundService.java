/*
 * manageEmptyForegroundService starts or stops the service from a caller's context, and
 * onStartCommand then puts the service in the foreground with its notification. Before Oreo the
 * service is always stopped.
 */
package com.cyvavik.umovandroid.androidservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.util.UMovUtils;

/**
 * A foreground service with nothing to do but a notification, which keeps the app's work going
 * while an agent is logged in on Oreo and later.
 */
public class UMovForegroundService extends Service {

	private static final int NOTIFICATION_ID = 1;

	/**
	 * Starts the service when the login sync is running or an agent is logged in, else stops it.
	 */
	public void manageEmptyForegroundService(Context context, boolean loggingIn) {
		Intent intent = new Intent(context, UMovForegroundService.class);
		// A login in progress counts even before any agent is stored as logged in.
		if (UMovUtils.isOreoOrHigherVersion() && (loggingIn || AgentService.isAgentLogged())) {
			context.startForegroundService(intent);
		} else {
			context.stopService(intent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A service started with startForegroundService must call startForeground soon, or the
		// platform stops the app. The same id is given to the notification service.
		startForeground(NOTIFICATION_ID, new LocalNotificationService(this, getString(R.string.umovForegroundService), NOTIFICATION_ID).getNotificationCompat());
		// START_STICKY asks the platform to recreate the service after the service is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
