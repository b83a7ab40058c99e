/*
 * Puts an intent for ActivitySignUp with CLEAR_TOP in the result. It does not finish the current
 * screen itself, and the constructor drops the login argument.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivitySignUp;

/**
 * Back to the first screen a new user meets, the sign-up/login screen.
 */
public class ActionGoToLoginOrTour extends LinkedAction {

	public ActionGoToLoginOrTour(Activity activity, Login login) {
		// The login screen starts empty, so the login (null values from its callers) is not shown.
		super(activity);
	}

	@Override
	public void doAction() {
		Intent intent = new Intent(getActivity(), ActivitySignUp.class);
		// CLEAR_TOP brings back an existing sign-up screen and drops the screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
