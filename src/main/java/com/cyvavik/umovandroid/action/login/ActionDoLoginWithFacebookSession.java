/*
 * Exchanges an opened Facebook session's access token for a login with the auth service, then
 * picks the next step from the response. On success the current agent is marked as linked with
 * Facebook and saved, and a token-based login action is queued. A 404 response leads to Facebook
 * sign-up when the agent has no login yet. Other statuses and any exception show a denial message
 * whose dismissal returns to the login or tour screen. Sync options are built only when the action
 * was created for sign-up.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.c.a.a_2;
import com.facebook.Session;
import com.facebook.SessionState;
import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionGoToLoginOrTour;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.ActionSignUpWithFacebook;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SyncOptionsService;

import me.umov.auth.client.model.LoginResponse;

/**
 * Implementing the message callback lets a dismissed denial message lead back to the login screen
 * through onMessageDismissed.
 */
public class ActionDoLoginWithFacebookSession extends LinkedAction implements ActionMessage.ActionMessageCallback {

	private String workspace;
	private Session session;
	private SessionState state;
	private AuthService authService;
	private LoginService loginService;
	private SyncOptionsService syncOptionsService;
	/**
	 * When true, getSyncOptions asks for default-route sync options; when false, the next action
	 * receives null.
	 */
	private boolean signup;

	public ActionDoLoginWithFacebookSession(Activity activity, String workspace, Session session, SessionState state,
			boolean signup) {
		super(activity);
		this.workspace = workspace;
		this.session = session;
		this.state = state;
		this.signup = signup;
		this.authService = new AuthService(activity);
		this.syncOptionsService = new SyncOptionsService(getActivity());
		this.loginService = new LoginService(getActivity());
	}

	@Override
	public void doAction() {
		try {
			AgentService agentService = new AgentService(getActivity());
			// If the session state is not opened, nothing is set on the result and the action ends
			// without a next step.
			if (this.state.isOpened()) {
				LoginResponse loginResponse = this.authenticatedInUMovAuth(this.workspace, this.session.getAccessToken());

				if (this.authService.isSuccessfulResponse(loginResponse)) {
					Agent agent = agentService.getCurrentAgent();
					// hasLogin is true when the agent already has a non-empty login, and the
					// next action receives its negation.
					boolean hasLogin = !TextUtils.isEmpty(agent.getLogin());
					agent.setLinkedWithFacebook(true);
					agentService.createOrUpdate(agent);
					a_2.a( agent.getLogin());					
					// The user name is the response login joined to the workspace with a dot, for
					// example login "joe" and workspace "demo" give "joe.demo", and the
					// first-login flag is true only when the agent had no login before this step.
					getResult().setNextAction(
							new ActionDoLoginWithFacebookUsingUMovAuthToken(getActivity(), this.getSyncOptions(),
									!hasLogin, this.workspace,
									new StringBuilder(loginResponse.getLogin()).append('.').append(this.workspace).toString(),
									loginResponse.getConversationToken()));
				} else if (loginResponse.getStatus().equals(404)) {
					// The 404 path branches on whether the current agent already has a login; only
					// an agent without one is sent to sign-up.
					if (TextUtils.isEmpty(agentService.getCurrentAgent().getLogin())) {
						this.signUp();
					} else {
						// This denial is a plain message with no undo and no dismissal callback,
						// so it does not return to the login screen the way the other denials do.
						getResult().setMessage(getActivity().getString(R.string.userCreationDenied));
					}
				} else {
					// The message carries this object as its callback, so dismissing it triggers
					// backToLoginActivity.
					this.showMessageAndGoBackToLogin(getActivity().getString(R.string.userCreationDenied));
					getResult().setUndo(true);
				}
			}
		} catch (Exception e) {
			// A failed call, such as one without a connection, is told as a denial and goes back
			// to the login or tour screen.
			e.printStackTrace();
			this.showMessageAndGoBackToLogin(getActivity().getString(R.string.userCreationDenied));
			getResult().setUndo(true);
		}
	}

	/**
	 * Returns null unless the action was created with signup set to true.
	 */
	private SyncOptions getSyncOptions() {
		SyncOptions syncOptions = null;
		if (this.signup) {
			syncOptions = this.syncOptionsService.createSyncOptionForReceiveDefaultRoute();
		}
		return syncOptions;
	}

	private LoginResponse authenticatedInUMovAuth(String workspace, String accessToken) {
		return this.authService.loginFacebook(workspace, accessToken);
	}

	@Override
	public void undoAction() {
	}

	private void signUp() {
		getResult().setNextAction(new ActionSignUpWithFacebook(getActivity(), this.session, this.workspace));
	}

	private void showMessageAndGoBackToLogin(String message) {
		getResult().setMessage(new ActionMessage(null, message, this));
	}

	private void backToLoginActivity() {
		// A login built from two nulls gives the login or tour screen an empty starting login.
		getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), this.loginService.createLogin(null, null)));
	}

	@Override
	public void onMessageDismissed(boolean confirmed) {
		// The confirmed flag is ignored, so any dismissal returns to the login or tour screen.
		this.backToLoginActivity();
	}

	@Override
	public void saveStateForRestore() {
		
	}

}
