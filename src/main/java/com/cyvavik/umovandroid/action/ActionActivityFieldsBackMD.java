/*
 * Either closes the screen or steps back one page, using the flags fixed when the action is built.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Back on the fields screen: from the first page the screen closes; from another page the answers
 * are stored (not in a consultation) and the previous page opens.
 */
public class ActionActivityFieldsBackMD extends ActionActivityFields {

	private boolean firstPage;
	private boolean consultation;

	public ActionActivityFieldsBackMD(Activity activity, boolean firstPage, boolean consultationSection, boolean consultationActivity, int page) {
		super(activity, page);
		this.firstPage = firstPage;
		// A consultation of either the section or the activity is enough to skip storing answers.
		this.consultation = consultationSection || consultationActivity;
	}

	@Override
	public void doAction() {
		if (firstPage) {
			leaveFieldsScreen();
		} else {
			if (!consultation) {
				saveAnswers();
			}
			// No validation runs on the way back; from page 3 this opens page 2.
			openPage(page - 1);
		}
	}
}
