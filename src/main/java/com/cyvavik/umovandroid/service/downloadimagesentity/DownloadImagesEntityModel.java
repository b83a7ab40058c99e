/*
 * Holds one downloaded image as a bitmap together with the URL it came from.
 * DownloadImagesEntityWorker receives a list of these to save as files.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.graphics.Bitmap;

/**
 * A downloaded image and the URL it came from.
 */
public class DownloadImagesEntityModel {
	private String urlsForDownload;
	private Bitmap bitmapsForSave;

	public String getUrlsForDownload() {
		return urlsForDownload;
	}

	public void setUrlsForDownload(String urlsForDownload) {
		this.urlsForDownload = urlsForDownload;
	}

	public Bitmap getBitmapsForSave() {
		return bitmapsForSave;
	}

	public void setBitmapsForSave(Bitmap bitmapsForSave) {
		this.bitmapsForSave = bitmapsForSave;
	}
}
