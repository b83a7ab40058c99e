/*
 * A single option passed with a sync. receiveDefaultRoute is false unless a caller sets it.
 */
package com.cyvavik.umovandroid.model.sync;

/**
 * Extra requests sent along with a sync, such as receiving the default route of a new agent.
 */
public class SyncOptions {
	private boolean receiveDefaultRoute;

	public boolean isReceiveDefaultRoute() {
		return receiveDefaultRoute;
	}

	public void setReceiveDefaultRoute(boolean receiveDefaultRoute) {
		this.receiveDefaultRoute = receiveDefaultRoute;
	}
}
