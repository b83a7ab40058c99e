package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.LoginType;

import me.umov.auth.client.model.SignUpResponse;

public class ActionDoLoginWithVisitorAuthentication extends LinkedAction implements ActionDoLoginWithSync.LoginWithSyncListener{

	private Login login;
	/**
	 * These initializers call getActivity() and run after the super constructor returns, so they
	 * see the activity passed to super.
	 */
	private AgentService agentService = new AgentService(getActivity());
	private AuthService authService = new AuthService(getActivity());
	
	public ActionDoLoginWithVisitorAuthentication(Activity activity, Login login) {
		super(activity);
		this.login = login;
	}

	@Override
	public void doAction() {
		
		LoginService loginService = new LoginService(getActivity());
		// The agent is read before the online/offline decision, but only the offline branch uses
		// it.
		Agent agent = agentService.getCurrentAgent();
		
		/*
		 * If there is no login type => it is a VISITOR 
		 */
		if(this.login.getLoginType() == null){
			this.login.setLoginType(LoginType.VISITOR);
		}
		
		/*
		 * Online login signs up a guest user, otherwise the current agent is checked
		 */
		if(loginService.mustLoginBeOnline(this.login)){
			
			// A guest user is signed up in the login's workspace. The response is handled by the
			// next action, with this object as its sync listener.
			SignUpResponse signUpResponse = authService.signUpGuestUser(login.getWorkspace());
			getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, signUpResponse, this));
			
		}else{
			
			// user cannot log as guest if it is already logged with other type
			boolean alreadyLoggedWithOtherType = agent.getLoginType() != LoginType.VISITOR && agent.getLoginType() != LoginType.AUTOMATIC;
			
			if(alreadyLoggedWithOtherType){
				
				getResult().setUndo(true);
				getResult().setMessage(getActivity().getResources().getString(R.string.alreadyLoggedWithValidUser));
			}else{
				// already logged, pass on the current login type
				getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login.getLoginType()));
			}
		}
	}
	
	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {
		
	}

	@Override
	public void onSuccessfulLoginWithSync() {
		Agent agent = agentService.getCurrentAgent();
		agentService.setAgentAsVisitor(agent);
		
	}

}
