/*
 * Reaches the running sync through the static current controller and cancels its connector. With
 * no sync running, or no connector open yet, the action does nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.sync.CancelableHttpConnector;
import com.cyvavik.umovandroid.sync.SyncController;

/**
 * Cancels the transfer of the running sync, if one is in flight. The sync then ends as canceled.
 */
public class ActionCancelSync extends LinkedAction {

	public ActionCancelSync(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		SyncController syncController = SyncController.getCurrentSyncController();
		// Both the controller and its connector may be null, so each is checked before cancel() is
		// called.
		CancelableHttpConnector connector = syncController == null ? null : syncController.getCurrentConnector();
		if (connector != null) {
			connector.cancel();
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
