/*
 * Stores the last page and leaves the screen, going to the sections review when it came from
 * there.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Save on the last page: the answers are validated (when asked) and stored, and the screen closes.
 */
public class ActionActivityFieldsSave extends ActionActivityFields {

	private boolean validate;

	public ActionActivityFieldsSave(Activity activity, int page, boolean validate) {
		super(activity, page);
		this.validate = validate;
	}

	@Override
	public void doAction() {
		// Only a blocking flow stops the save; any other flow still saves and leaves.
		if (validate && !validatePage()) {
			return;
		}
		saveAnswers();
		leaveFieldsScreen();
	}
}
