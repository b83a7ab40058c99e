/*
 * A SyncController with no interface: it passes null as the third constructor argument and leaves
 * the extracting, sending, toast, message and ending callbacks empty. It only reacts when a
 * deprecated device is detected, and it uses the shared MediaSyncController.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.action.ActionDeprecatedDeviceFlow;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;

public class BackgroundSyncController extends SyncController {

	public BackgroundSyncController(Context context, SyncHeader header,
			SyncListener syncListener) {
		super(context, header, null, syncListener);
	}

	@Override
	protected void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus) {
		// The deprecated-device flow needs an Activity; with any other context, detection is
		// silently ignored.
		if (context instanceof Activity) {
			new ActionDeprecatedDeviceFlow((Activity) context, deviceChangedStatus.getMessage()).executeOnCurrentThread();
		}
	}

	@Override
	protected void onExtractingData() {

	}

	@Override
	protected void onSendingData(int packageNumber, boolean hasNewUrl) {

	}

	@Override
	protected void onToastMessage(String message) {

	}

	@Override
	protected void onEnding() {

	}

	@Override
	protected MediaSyncController createMediaSyncController() {
		// Uses the shared MediaSyncController instance rather than creating a new one.
		return MediaSyncController.getInstance(getContext());
	}

	@Override
	protected void onMessage(String message) {

	}

	@Override
	protected void onMessage(String message, String title, Runnable onDismiss) {

	}
	
}
