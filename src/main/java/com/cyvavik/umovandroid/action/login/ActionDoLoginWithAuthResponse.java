/*
 * On success it copies the user, password and conversation token into the login and chains
 * ActionDoLoginWithSync as the next action, marked as a first login and with no sync options. On
 * refusal it shows the response message and marks the result undo, which calls the empty
 * undoAction.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.SignUpResponse;

/**
 * Logs in with the user the sign-in service just created (the sign-up form or a guest), or tells
 * why it was refused.
 */
public class ActionDoLoginWithAuthResponse extends LinkedAction {

	private Login login;
	private SignUpResponse signUpResponse;
	private ActionDoLoginWithSync.LoginWithSyncListener listener;

	public ActionDoLoginWithAuthResponse(Activity activity, Login login, SignUpResponse signUpResponse,
			ActionDoLoginWithSync.LoginWithSyncListener listener) {
		super(activity);
		this.login = login;
		this.signUpResponse = signUpResponse;
		this.listener = listener;
	}

	@Override
	public void doAction() {
		if (new AuthService(getActivity()).isSuccessfulResponse(signUpResponse)) {
			login.setUser(signUpResponse.getLogin());
			login.setPassword(signUpResponse.getPassword());
			login.setToken(signUpResponse.getConversationToken());
			// No message is set on this path, so LinkedAction starts the sync action as soon as
			// this result is handled.
			getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login, null, true, listener));
		} else {
			getResult().setMessage(signUpResponse.getMessage());
			getResult().setUndo(true);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
