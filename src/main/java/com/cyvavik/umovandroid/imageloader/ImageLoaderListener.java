/*
 * Callback for the three stages of one image download.
 */
package com.cyvavik.umovandroid.imageloader;

/**
 * Told when an image download starts, ends well, or fails.
 */
public interface ImageLoaderListener {

	void onLoadStarted();

	void onLoadSuccess();

	void onLoadError();
}
