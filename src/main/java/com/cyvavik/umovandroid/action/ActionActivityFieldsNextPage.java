/*
 * Moves forward one page; with validate off the expressions are skipped and the page is stored as
 * it is.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Next page: the page's answers are validated (when asked) and stored, and the next page opens.
 */
public class ActionActivityFieldsNextPage extends ActionActivityFields {

	private boolean validate;

	public ActionActivityFieldsNextPage(Activity activity, int page, boolean validate) {
		super(activity, page);
		this.validate = validate;
	}

	@Override
	public void doAction() {
		// A non-blocking flow still lets the page advance, since validatePage then answers true.
		if (validate && !validatePage()) {
			return;
		}
		saveAnswers();
		openPage(page + 1);
	}
}
