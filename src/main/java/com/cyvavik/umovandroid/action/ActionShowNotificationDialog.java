/*
 * Puts the message on the result with a localized title, so LinkedAction shows it on the UI thread
 * once doAction returns.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Shows a push notification's message as a dialog on the current screen.
 */
public class ActionShowNotificationDialog extends LinkedAction {

	private String message;

	public ActionShowNotificationDialog(Activity activity, String message) {
		super(activity);
		this.message = message;
	}

	@Override
	public void doAction() {
		// "general.message" is a key looked up through LanguageService, not the text shown.
		getResult().setMessage(LanguageService.getValue(getActivity(), "general.message"), message);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
