/*
 * Implementers get one call each for progress, a captured Location, an error, or a capture that
 * used fake GPS.
 */
package com.cyvavik.umovandroid.component;

import android.location.Location;

/**
 * Receives the outcome of a one-shot location capture.
 */
public interface GeocoordinateCaptureCallback {

	void onCaptureProgress();

	void onCaptureSuccess(Location location);

	void onCaptureError();

	void onCaptureUsingFakeGps();
}
