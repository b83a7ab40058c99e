/*
 * Callbacks a sync reports to, plus two values the sync reads from the listener.
 */
package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;

/**
 * Told when a sync begins and ends; supplies the online query data and the behaviour whose
 * activity is finished after the sync.
 */
public interface SyncListener {
	void onSyncBegin();

	void onSyncEnd(boolean success, SyncResult syncResult, boolean shownDialog);

	ActionBehavior getActionBehavior();

	String getDataOnlineQuery();
}
