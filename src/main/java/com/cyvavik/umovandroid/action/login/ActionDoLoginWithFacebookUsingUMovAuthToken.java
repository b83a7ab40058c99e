/*
 * Only builds the login, in the constructor, and chains ActionDoLoginWithSync. That action runs
 * the sync on its own thread after this result is handled, with no listener.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.type.LoginType;

/**
 * Logs in the user the sign-in service found for the Facebook account, with the conversation
 * token it gave, through the login sync.
 */
public class ActionDoLoginWithFacebookUsingUMovAuthToken extends LinkedAction {

	private SyncOptions syncOptions;
	private boolean firstLogin;
	private Login login;

	public ActionDoLoginWithFacebookUsingUMovAuthToken(Activity activity, SyncOptions syncOptions, boolean firstLogin,
			String workspace, String fullLogin, String conversationToken) {
		super(activity);
		this.syncOptions = syncOptions;
		this.firstLogin = firstLogin;
		// The password is null, so ActionDoLoginWithSync keeps the agent's stored password, and
		// FACEBOOK is the type that ActionAfterLoginSuccessful later stores on the agent.
		this.login = new Login(fullLogin, null);
		this.login.setToken(conversationToken);
		this.login.setLoginType(LoginType.FACEBOOK);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login, syncOptions, firstLogin, null));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
