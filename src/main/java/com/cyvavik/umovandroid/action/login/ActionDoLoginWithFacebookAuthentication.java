/*
 * Starts a Facebook login for a workspace. An empty or null workspace puts a message on the result
 * and marks it for undo. Otherwise FacebookService is asked for a session, with this object as its
 * status callback. When the callback reports an opened session, ActionDoLoginWithFacebookSession
 * is built and executed directly rather than being set as the next action.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.Session;
import com.facebook.SessionState;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.FacebookService;
import com.cyvavik.umovandroid.service.LanguageService;

public class ActionDoLoginWithFacebookAuthentication extends LinkedAction implements Session.StatusCallback {
	private String workspace;

	public ActionDoLoginWithFacebookAuthentication(Activity activity, String workspace) {
		super(activity, true);
		this.workspace = workspace;
	}

	@Override
	public void doAction() {
		if(TextUtils.isEmpty(this.workspace)){
			showMessageAndGoBackToLogin(LanguageService.getValue(getActivity(), "message.workspaceMustBeFill") );
			// Undo is set after the message so the result both reports the problem and reverts
			// this step.
			getResult().setUndo(true);
		}else{
			new FacebookService().requestSession(getActivity(), this);
		}
	}

	private void showMessageAndGoBackToLogin(String message) {
		getResult().setMessage(message);
	}

	@Override
	public void call(Session session, SessionState sessionState, Exception exception) {
		// Callbacks for states that are not opened, and any exception passed in, are ignored, so
		// nothing happens for a failed or closed session.
		if (sessionState.isOpened()) {
			// Passing false for signup means the session action builds no sync options.
			new ActionDoLoginWithFacebookSession(getActivity(), this.workspace, session, sessionState, false).execute(true);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {

	}

}
