/*
 * Runs one extraction of the received sync packages through ExtractionManager and marks it in a
 * static flag that other code can poll. A successful extraction clears the sent historicals. Any
 * exception is logged and turned into a failed result flagged as an extraction error instead of
 * being thrown.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;

/**
 * Extracts the stored packages into the database. When the server accepted the sync, the
 * historicals it was sent are cleared; the packages are dropped once extracted.
 */
public class ExtractionService {
	/**
	 * Static and volatile, so a thread other than the one extracting sees the current value.
	 */
	private static volatile boolean extracting;
	private Context context;

	public ExtractionService(Context context) {
		this.context = context;
	}

	public static boolean isExtracting() {
		return extracting;
	}

	public SyncResult startExtraction(HistoricalManager historicalManager, SyncHeader header) {
		extracting = true;
		try {
			SyncPackageService syncPackageService = new SyncPackageService(context);
			// The packages are read through SyncPackageService and passed together with the sync
			// header.
			SyncResult result = new ExtractionManager(context, true).extractData(syncPackageService.getReceivedData(), header);
			// Sent historicals are cleared only when the result is OK, so a rejected sync keeps
			// them.
			if (result.isStatusOk()) {
				historicalManager.clearSentHistoricals();
			}
			// Runs after any result that returns normally, OK or not. When extraction throws, this
			// line is skipped and the packages stay stored.
			syncPackageService.deleteAll();
			return result;
		} catch (Exception e) {
			Log.e("uMov", "Extraction failed", e);
			SyncResult result = new SyncResult(false);
			result.setExtractionError(true);
			return result;
		} finally {
			extracting = false;
		}
	}
}
