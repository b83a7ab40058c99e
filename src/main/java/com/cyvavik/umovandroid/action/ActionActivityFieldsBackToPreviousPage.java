/*
 * Stores the current page's answers without validating them, then opens the page before it, for
 * example page 2 from page 3.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Previous page: the page's answers are stored and the previous page opens.
 */
public class ActionActivityFieldsBackToPreviousPage extends ActionActivityFields {

	public ActionActivityFieldsBackToPreviousPage(Activity activity, int page) {
		super(activity, page);
	}

	@Override
	public void doAction() {
		saveAnswers();
		openPage(page - 1);
	}
}
