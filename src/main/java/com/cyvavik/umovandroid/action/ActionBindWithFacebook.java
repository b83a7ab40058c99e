/*
 * Requests a Facebook session with this action as the status callback. Once the session reports an
 * opened state, it passes the access token to ActionBindWithFacebookSession and executes that
 * action immediately.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;
import com.cyvavik.umovandroid.service.FacebookService;

public class ActionBindWithFacebook extends LinkedAction implements Session.StatusCallback {
	public ActionBindWithFacebook(Activity activity) {
		super(activity, true);
	}

	@Override
	public void doAction() {
		FacebookService facebookService = new FacebookService();
		facebookService.requestSession(getActivity(), this);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		// Callbacks in any state that is not opened are ignored, including those that carry an
		// exception.
		if (state.isOpened()) {
			ActionBindWithFacebookSession action = new ActionBindWithFacebookSession(getActivity(),  
					session.getAccessToken());
			
			action.execute(true);
		}
	};
}
