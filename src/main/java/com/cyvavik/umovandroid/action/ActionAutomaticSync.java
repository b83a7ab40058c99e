/*
 * Builds a header for an automatic sync, runs the sync through a foreground or background
 * controller, and listens for its end. The foreground choice is fixed when the action is built,
 * not read when the sync starts. On success, when asked to go back to the task list, the current
 * screen is recreated.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * The sync the automatic-sync timer starts: on screen (with progress and messages) while the app is
 * in front, silently otherwise. Without data to send it only receives. On the task list, the list
 * is shown again after a successful sync.
 */
public class ActionAutomaticSync extends LinkedAction implements SyncListener {
	private static final int STAT_AUTOMATIC_SYNC = 1;

	private boolean backToTasksList;
	private boolean syncMustSendData;
	private boolean appInForeground;

	public ActionAutomaticSync(Activity activity, boolean backToTasksList, boolean syncMustSendData, boolean appInForeground) {
		super(activity);
		this.backToTasksList = backToTasksList;
		this.syncMustSendData = syncMustSendData;
		this.appInForeground = appInForeground;
	}

	@Override
	public void doAction() {
		// The second argument is true when no data must be sent.
		SyncHeader header = new SyncHeaderService(getActivity()).createHeader(STAT_AUTOMATIC_SYNC, !syncMustSendData);
		SyncController syncController = appInForeground ? new ForegroundSyncController(getActivity(), header, null, this)
				: new BackgroundSyncController(getActivity(), header, this);
		syncController.sync();
	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncEnd(boolean success, SyncResult syncResult, boolean shownDialog) {
		// recreate rebuilds the current activity on the UI thread; a failed sync leaves the screen
		// as it is.
		if (success && backToTasksList) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().recreate();
				}
			});
		}
	}

	@Override
	public ActionBehavior getActionBehavior() {
		return null;
	}

	@Override
	public String getDataOnlineQuery() {
		return null;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
