/*
 * Deletes a media file from storage by its path. The context is accepted but never kept.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import java.io.File;

/**
 * The media files an activity recorded.
 */
public class MediaHistoricalService {

	public MediaHistoricalService(Context context) {
	}

	/**
	 * Removes a media file once the server has it.
	 */
	public boolean deleteMediaFile(String mediaPath) {
		// Returns false when the file could not be deleted or did not exist.
		return new File(mediaPath).delete();
	}
}
