/*
 * Passes the workspace and login to AuthService and shows whatever message the reply carries, on
 * success and on failure alike.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.LoginResponse;

/**
 * Asks the sign-in service to e-mail the user a link to change the password.
 */
public class ActionRecoveryPasswordByEmail extends LinkedAction {

	private String workspace;
	private String login;

	public ActionRecoveryPasswordByEmail(Activity activity, String workspace, String login) {
		super(activity);
		this.workspace = workspace;
		this.login = login;
	}

	@Override
	public void doAction() {
		LoginResponse response = new AuthService(getActivity()).recoverPasswordByEmail(workspace, login);
		getResult().setMessage(response.getMessage());
		// Undo is requested exactly when the reply is not a success; response is read without a
		// null check.
		getResult().setUndo(!response.isSuccess());
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
