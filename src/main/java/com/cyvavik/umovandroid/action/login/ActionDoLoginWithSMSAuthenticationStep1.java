/*
 * Asks AuthService to send the code and shows the response message whether or not the request
 * succeeded.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.LoginResponse;

/**
 * First step of the two-step login: the sign-in service sends a code by SMS to the user's phone.
 */
public class ActionDoLoginWithSMSAuthenticationStep1 extends LinkedAction {

	private Login login;

	public ActionDoLoginWithSMSAuthenticationStep1(Activity activity, Login login) {
		super(activity);
		this.login = login;
	}

	@Override
	public void doAction() {
		LoginResponse response = new AuthService(getActivity()).sendSMSCode(login.getWorkspace(), login.getUser());
		getResult().setMessage(response.getMessage());
		// The undo flag only marks a failed send; undoAction is empty, so nothing is rolled back.
		getResult().setUndo(!response.isSuccess());
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
