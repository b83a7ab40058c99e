/*
 * Starts a guest login by having LoginService build an automatic-authentication login and queuing
 * ActionDoLoginWithVisitorAuthentication with it as the next action on the shared result. Because
 * mustRetryAction returns true, a retry goes through retryAction, which puts a confirmation
 * message on the result instead of logging in again right away. Confirming that message repeats
 * the same login setup, and declining it queues ActionExit.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithAutomaticAuthentication extends LinkedAction{

	public ActionDoLoginWithAutomaticAuthentication(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		doLoginAsVisitor();
	}
	
	@Override
	public void retryAction() {
		showRetryMessage();		
	}

	private void doLoginAsVisitor() {
		
		LoginService loginService = new LoginService(getActivity());
		
		/*
		 * Create a login for automatic authentication.
		 */
		Login login = loginService.createLoginForAutomaticAuthentication();
		// This action only prepares the login; the visitor action decides between an online guest
		// sign-up and a check of the current agent.
		getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), login));
	}
	
	private void showRetryMessage(){
		String message = getActivity().getResources().getString(R.string.doLoginWithAutomaticAuthenticationRetryMessage);
		// The callback runs when the message is dismissed, and both branches write their next
		// action into the same result object.
		ActionMessage actionMessage = new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean confirmed) {
				if(confirmed){
					retryLogin();
				}else{
					exitApp();
				}
			}
		});
		getResult().setMessage(actionMessage);
	}
	
	private void retryLogin(){
		doLoginAsVisitor();
	}
	
	private void exitApp(){
		getResult().setNextAction(new ActionExit(getActivity()));
	}

	/**
	 * Returning true unconditionally means a retry always goes through the confirmation message
	 * rather than failing silently.
	 */
	@Override
	public boolean mustRetryAction() {
		return true;
	}

	@Override
	public void undoAction() {
	
	}

	@Override
	public void saveStateForRestore() {
		
	}


}
