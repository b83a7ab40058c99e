/*
 * Leaves a consultation's fields screen without validating or storing; the page is fixed at 0
 * because no page is opened.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Item;

/**
 * OK at the end of a consultation section: nothing is stored, the screen closes.
 */
public class ActionActivityFieldsConsultationDone extends ActionActivityFields {

	public ActionActivityFieldsConsultationDone(Activity activity, Item item) {
		super(activity, 0);
	}

	@Override
	public void doAction() {
		leaveFieldsScreen();
	}
}
