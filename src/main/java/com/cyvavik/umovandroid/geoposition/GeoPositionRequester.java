/*
 * Callback for a caller waiting on a position capture, called when it is canceled.
 */
package com.cyvavik.umovandroid.geoposition;

/**
 * Told when the agent gives up waiting for a position capture.
 */
public interface GeoPositionRequester {

	void onCanceled();
}
