/*
 * LoginService decides between online and offline. Online, a successful response gives the
 * conversation token and chains ActionDoLoginWithSync; offline, a match with the stored agent
 * chains ActionAfterLoginSuccessful directly. Both kinds of refusal show a message and mark the
 * result undo.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;

import me.umov.auth.client.model.LoginResponse;

/**
 * Logs in with user, workspace and password: on the sign-in service, then with the login sync,
 * when the login must be online; otherwise against the agent stored on the device.
 */
public class ActionDoLoginWithUserAndPasswordAuthentication extends LinkedAction {

	private Login login;

	public ActionDoLoginWithUserAndPasswordAuthentication(Activity activity, Login login) {
		super(activity);
		this.login = login;
	}

	@Override
	public void doAction() {
		LoginService loginService = new LoginService(getActivity());
		if (loginService.mustLoginBeOnline(login)) {
			LoginResponse response = new AuthService(getActivity()).loginUmovme(login.getWorkspace(), login.getUser(), login.getPassword());
			if (response.isSuccess()) {
				login.setToken(response.getConversationToken());
				// firstLogin comes from LoginService, and the sync action passes it on to
				// ActionAfterLoginSuccessful.
				getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login, null, loginService.isFirstLogin(), null));
			} else {
				getResult().setMessage(response.getMessage());
				getResult().setUndo(true);
			}
		} else {
			Agent agent = new AgentService(getActivity()).getCurrentAgent();
			// The login is compared ignoring case, so JOHN matches a stored john, while the
			// password must match exactly; TextUtils.equals also counts two nulls as equal.
			if (login.getFullLogin().equalsIgnoreCase(agent.getLogin()) && TextUtils.equals(login.getPassword(), agent.getPassword())) {
				// An offline login is never a first login, and no sync runs.
				getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login.getLoginType()));
			} else {
				getResult().setMessage(getActivity().getString(R.string.invalidLoginOrPassword));
				getResult().setUndo(true);
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
