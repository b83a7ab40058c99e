/*
 * Creates SyncOptions objects; the context is accepted but not used.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.sync.SyncOptions;

/**
 * Builds the options a sync sends along.
 */
public class SyncOptionsService {

	public SyncOptionsService(Context context) {
	}

	public SyncOptions createSyncOptionForReceiveDefaultRoute() {
		SyncOptions syncOptions = new SyncOptions();
		// Only the default-route flag is set, and every other option keeps its default value.
		syncOptions.setReceiveDefaultRoute(true);
		return syncOptions;
	}
}
