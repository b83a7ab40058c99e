/*
 * Builds an ongoing, low-importance notification titled with the app name and showing the given
 * text, and cancels the notification under the stored id. getNotificationCompat only returns the
 * Notification and does not post it. stopNotification removes only a notification that the caller
 * posted under that same id.
 */
package com.cyvavik.umovandroid.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.util.UMovUtils;

/**
 * An ongoing notification of the app with a text, under a fixed id.
 */
public class LocalNotificationService {

	private static final String CHANNEL_ID = "umov";

	private Context context;
	private String text;
	private int id;
	private NotificationManager notificationManager;

	public LocalNotificationService(Context context, String text, int id) {
		this.context = context;
		this.text = text;
		this.id = id;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public Notification getNotificationCompat() {
		Notification.Builder builder;
		// From Android 8 on, a notification must belong to a channel. Creating the channel with
		// the same id on every call does not make a second channel.
		if (UMovUtils.isOreoOrHigherVersion()) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(android.R.drawable.stat_notify_sync)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setOngoing(true)
				.build();
	}

	public void stopNotification() {
		notificationManager.cancel(id);
	}
}
