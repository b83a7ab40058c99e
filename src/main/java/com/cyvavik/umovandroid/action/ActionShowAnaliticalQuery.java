/*
 * Builds a sync header with stat 10 and runs a foreground sync with this class as listener. The
 * listener supplies the query name ANALYTICAL_QUERY through getDataOnlineQuery, while its begin
 * and end callbacks do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * Asks the server for the agent's analytical query as an online query (stat 10). The sync shows
 * the answer: a list opens the online query screen, a form or an error comes as a message.
 */
public class ActionShowAnaliticalQuery extends LinkedAction implements SyncListener {
	private static final int STAT_ONLINE_QUERY = 10;
	private static final String ANALYTICAL_QUERY = "ANALYTICAL_QUERY";

	public ActionShowAnaliticalQuery(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		SyncHeader header = new SyncHeaderService(getActivity()).createHeader(STAT_ONLINE_QUERY, true);
		// sync() is started from doAction, so the listener callbacks come back to this same
		// instance.
		new ForegroundSyncController(getActivity(), header, null, this).sync();
	}

	@Override
	public String getDataOnlineQuery() {
		return ANALYTICAL_QUERY;
	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncEnd(boolean success, SyncResult syncResult, boolean shownDialog) {
	}

	@Override
	public ActionBehavior getActionBehavior() {
		return null;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
