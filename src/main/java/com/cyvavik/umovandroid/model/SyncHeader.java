/*
 * stat, login and onlyReceiveData are set once in the constructor and have no setters.
 * toUrlParametersString turns them into a query string.
 */
package com.cyvavik.umovandroid.model;

import android.net.Uri;

/**
 * What a sync tells the server about itself in the URL: the kind of sync (stat), who asks and
 * whether it only receives.
 */
public class SyncHeader {
	private int stat;
	private String login;
	private boolean onlyReceiveData;

	public SyncHeader(int stat, String login, boolean onlyReceiveData) {
		this.stat = stat;
		this.login = login;
		this.onlyReceiveData = onlyReceiveData;
	}

	public int getStat() {
		return stat;
	}

	public boolean isOnlyReceiveData() {
		return onlyReceiveData;
	}

	/**
	 * Query string without the leading '?', e.g. "stat=2&login=ana&onlyReceive=0".
	 */
	public String toUrlParametersString() {
		// A null login becomes an empty value, Uri.encode escapes reserved characters, and the
		// boolean becomes 1 or 0.
		return "stat=" + stat + "&login=" + Uri.encode(login == null ? "" : login) + "&onlyReceive=" + (onlyReceiveData ? 1 : 0);
	}
}
