/*
 * Calls the sign-in service with the current agent's token from the worker thread. On success it
 * clears the agent's Facebook flag, stores the agent and refreshes the profile buttons; otherwise
 * it puts the service's message on the result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.view.ActivityProfile;

import me.umov.auth.client.model.SocialLoginResponse;

/**
 * Removes the link between the current agent's account and Facebook.
 */
public class ActionUnbindWithFacebook extends LinkedAction {

	public ActionUnbindWithFacebook(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		AgentService agentService = new AgentService(getActivity());
		Agent agent = agentService.getCurrentAgent();
		SocialLoginResponse response = new AuthService(getActivity()).unbindUserFacebookAccount(agent.getToken());
		if (response.isSuccess()) {
			agent.setLinkedWithFacebook(false);
			agentService.update(agent);
			// The cast requires the action's activity to be an ActivityProfile, and the buttons
			// are refreshed on the UI thread because doAction runs on a worker thread by default.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((ActivityProfile) getActivity()).hideButtonsAsNeeded();
				}
			});
		} else {
			getResult().setMessage(response.getMessage());
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
