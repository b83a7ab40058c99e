/*
 * Runs only when stored packages exist and no extraction is already going, so calls made while one
 * runs do nothing. The extraction's message, when not empty, becomes the result's message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.ExtractionService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SyncPackageService;
import com.cyvavik.umovandroid.sync.historical.HistoricalManager;

/**
 * Extracts the packages a background receive (stat 24) stored, then shows the task list again
 * with what arrived.
 */
public class ActionVerifyIfThereAreDataToExtract extends LinkedAction {

	public ActionVerifyIfThereAreDataToExtract(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		// With nothing stored or an extraction in progress, the result stays empty, and
		// LinkedAction only runs the next action, if any.
		if (new SyncPackageService(getActivity()).getRecordsCount() > 0 && !ExtractionService.isExtracting()) {
			SyncResult syncResult = new ExtractionService(getActivity()).startExtraction(new HistoricalManager(getActivity()),
					new SyncHeaderService(getActivity()).createHeader(24, true));
			if (!TextUtils.isEmpty(syncResult.getMessage())) {
				getResult().setMessage(syncResult.getMessage());
			}
			// The recreate is posted from the worker thread before perform posts the result
			// handling, so on the UI thread it is queued ahead of the message.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().recreate();
				}
			});
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
