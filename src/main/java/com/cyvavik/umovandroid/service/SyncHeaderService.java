/*
 * Creates a SyncHeader from the given stat and receive-only flag plus the login of the current
 * agent. The login is read through a new AgentService on each call.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.SyncHeader;

/**
 * Builds the header of a sync for the current agent.
 */
public class SyncHeaderService {
	private Context context;

	public SyncHeaderService(Context context) {
		this.context = context;
	}

	public SyncHeader createHeader(int stat, boolean onlyReceiveData) {
		return new SyncHeader(stat, new AgentService(context).getCurrentAgent().getLogin(), onlyReceiveData);
	}
}
