/*
 * doAction saves the agent's login, password and token, writes the new ones, and starts a
 * foreground sync with this object as its listener. onSyncEnd then either continues to
 * ActionAfterLoginSuccessful or writes the saved values back. agentService and the saved values
 * are set only in doAction, so onSyncEnd depends on doAction having run first.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * Stores the login on the agent and runs the login sync (stat 0), which brings the agent's data
 * and tasks. A failed sync, or a login the server refuses, gives the agent back its previous login.
 */
public class ActionDoLoginWithSync extends LinkedAction implements SyncListener {

	public interface LoginWithSyncListener {
		void onSuccessfulLoginWithSync();
	}

	private Login login;
	private SyncOptions syncOptions;
	private boolean firstLogin;
	private LoginWithSyncListener listener;
	private AgentService agentService;
	/**
	 * Held from doAction until onSyncEnd, so a failed login can put the agent back as it was.
	 */
	private String previousLogin, previousPassword, previousToken;

	public ActionDoLoginWithSync(Activity activity, Login login, SyncOptions syncOptions, boolean firstLogin,
			LoginWithSyncListener listener) {
		super(activity);
		this.login = login;
		this.syncOptions = syncOptions;
		this.firstLogin = firstLogin;
		this.listener = listener;
	}

	@Override
	public void doAction() {
		agentService = new AgentService(getActivity());
		Agent agent = agentService.getCurrentAgent();
		previousLogin = agent.getLogin();
		previousPassword = agent.getPassword();
		previousToken = agent.getToken();
		// A null password in the login keeps the agent's stored password, as for a Facebook login.
		agent.setLogin(login.getFullLogin(), login.getPassword() != null ? login.getPassword() : agent.getPassword());
		agent.setToken(login.getToken());
		agentService.createOrUpdate(agent);
		// The header is made with 0 and false, and this object is passed so that the controller
		// calls onSyncEnd on it.
		new ForegroundSyncController(getActivity(), new SyncHeaderService(getActivity()).createHeader(0, false), syncOptions, this).sync();
	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncEnd(boolean success, SyncResult syncResult, boolean shownDialog) {
		Agent agent = agentService.getCurrentAgent();
		// Both the sync's own success flag and the server status must hold; a sync that ran but
		// returned a status that is not ok counts as a failure and restores the agent.
		if (success && syncResult.isStatusOk()) {
			if (listener != null) {
				listener.onSuccessfulLoginWithSync();
			}
			// The listener is told before the next action. That action runs through execute, so it
			// runs on its own thread and reads the agent just stored.
			new ActionAfterLoginSuccessful(getActivity(), agentService.getCurrentAgent(), firstLogin, login.getLoginType()).execute();
		} else {
			agent.setLogin(previousLogin, previousPassword);
			agent.setToken(previousToken);
			agentService.update(agent);
		}
	}

	@Override
	public ActionBehavior getActionBehavior() {
		return null;
	}

	@Override
	public String getDataOnlineQuery() {
		return null;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
