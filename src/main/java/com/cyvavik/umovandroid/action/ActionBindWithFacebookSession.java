/*
 * Links the current agent's account to a Facebook access token through AuthService. If the stored
 * agent has no token, it first logs in with the agent's stored login, workspace and password,
 * saves the returned conversation token, and then binds. Otherwise it binds with the stored token.
 * On a bind status of 200 or 401, the agent is marked as linked in the database and the profile
 * screen refreshes its buttons.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.view.ActivityProfile;

import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.model.SocialLoginResponse;

public class ActionBindWithFacebookSession extends LinkedAction {

	private AuthService authService;
	Agent currentAgent;
	String facebookAccessToken;
	String token;
	AgentService agentService;

	public ActionBindWithFacebookSession(Activity activity, String facebookAccessToken) {
		super(activity);

		this.facebookAccessToken = facebookAccessToken;
	}

	@Override
	public void doAction() {
		agentService = new AgentService(getActivity());
		currentAgent = agentService.getCurrentAgent();
		// A null or empty stored token makes the action log in first.
		if (TextUtils.isEmpty(currentAgent.getToken()))
		{
			authService = new AuthService(getActivity());
			
			// Não temos token default ainda, logamos com usuário / senha.
			LoginResponse loginResponse = authService.loginUmovme(currentAgent.getLoginAndWorkspace()[1], currentAgent.getLoginAndWorkspace()[0], currentAgent.getPassword());
			// If login fails, no bind is tried and only the response message is shown.
			if (authService.isSuccessfulResponse(loginResponse))
			{
				currentAgent.setToken(loginResponse.getConversationToken());
				agentService.update(currentAgent);
				token = currentAgent.getToken();
				bind();
			}
			else
			{
				getResult().setMessage(loginResponse.getMessage());
			}
		}
		else {
			token = currentAgent.getToken();
			bind();
		}
	}
	
	private void bind()
	{
		authService = new AuthService(getActivity());
		SocialLoginResponse response = authService.bindUserFacebookAccount(token, facebookAccessToken);
		
		// Status 401 both sets the linked flag and shows the server message; any other status
		// besides 200 only shows the message.
		switch (response.getStatus()){
		case 200://OK
			this.setAgentWithFbFlag(currentAgent); //set facebook linked flag on database
			break;
		case 401:
			this.setAgentWithFbFlag(currentAgent); //set facebook linked flag on database
			getResult().setMessage(response.getMessage());
			break;
		default:
			getResult().setMessage(response.getMessage());
		}
	}
	
	public void setAgentWithFbFlag(Agent agent)
	{
		agent.setLinkedWithFacebook(true);
		agentService.update(agent);
		// View changes are posted to the UI thread. The cast requires this action to be started
		// from an ActivityProfile; otherwise the runnable throws a ClassCastException.
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((ActivityProfile)getActivity()).hideButtonsAsNeeded();
			}
		});
	}

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {
	}
}
