/*
 * Ends work on the fields screen by chaining the finalize action after the page is validated and
 * stored.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Finalize from the fields screen menu: the page is validated and stored, then the activity is
 * finalized as from the sections review.
 */
public class ActionActivityFieldsFinalizeActivity extends ActionActivityFields {

	public ActionActivityFieldsFinalizeActivity(Activity activity, int page, boolean firstPage, boolean lastPage) {
		super(activity, page);
	}

	@Override
	public void doAction() {
		if (!validatePage()) {
			return;
		}
		saveAnswers();
		// No page is opened here, so the media components are stopped directly before the next
		// action takes over.
		stopMediaComponents();
		getResult().setNextAction(new ActionFinalizeActivityTask1PrePhotos(getActivity()));
	}
}
