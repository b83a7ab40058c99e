/*
 * Sends all five values to AuthService.resetPasswordUsingSMS and lets
 * AuthService.isSuccessfulResponse pick the branch. On success the message comes from a string
 * resource and ActionBack is chained, so the screen closes after this action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.AuthService;

import me.umov.auth.client.model.LoginResponse;

/**
 * Sends the SMS code and the new password (with its confirmation) to the auth server. On success
 * it tells the user and goes back; otherwise it shows the server's refusal and stays.
 */
public class ActionConfirmResetPasswordUsingSMS extends LinkedAction {

	private String workspace;
	private String user;
	private String code;
	private String password;
	private String passwordConfirmation;

	public ActionConfirmResetPasswordUsingSMS(Activity activity, String workspace, String user, String code, String password,
			String passwordConfirmation) {
		super(activity);
		this.workspace = workspace;
		this.user = user;
		this.code = code;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
	}

	@Override
	public void doAction() {
		AuthService authService = new AuthService(getActivity());
		LoginResponse response = authService.resetPasswordUsingSMS(workspace, user, code, password, passwordConfirmation);
		if (authService.isSuccessfulResponse(response)) {
			getResult().setMessage(getActivity().getString(R.string.resetPasswordUsingSMSSuccess));
			getResult().setNextAction(new ActionBack(getActivity()));
		} else {
			// The failure branch reads response.getMessage(), so it relies on
			// resetPasswordUsingSMS returning a non-null response.
			getResult().setMessage(response.getMessage());
			// No next action is set on failure, so the screen stays open for another try.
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
