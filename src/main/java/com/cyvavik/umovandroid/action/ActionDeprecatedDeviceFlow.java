/*
 * Clears the stored login and token of the current agent, then shows the server's message with
 * this class as its callback. The login screen is requested only from onMessageDismissed, so
 * nothing moves on until the user dismisses the message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LoginService;

/**
 * The server took this device out of use for the agent: the agent is logged out here, and once
 * the server's message is dismissed the login screen opens.
 */
public class ActionDeprecatedDeviceFlow extends LinkedAction implements ActionMessage.ActionMessageCallback {

	private String message;

	public ActionDeprecatedDeviceFlow(Activity activity, String message) {
		super(activity);
		this.message = message;
	}

	@Override
	public void doAction() {
		AgentService agentService = new AgentService(getActivity());
		Agent agent = agentService.getCurrentAgent();
		agent.setLogin(null, null);
		agent.setToken(null);
		agentService.update(agent);
		getResult().setMessage(new ActionMessage(null, message, this));
	}

	@Override
	public void onMessageDismissed(boolean accepted) {
		// accepted is ignored: either way of dismissing leads to login, with a login built from
		// null values.
		getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), new LoginService(getActivity()).createLogin(null, null)));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
