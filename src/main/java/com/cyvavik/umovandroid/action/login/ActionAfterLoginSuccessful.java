/*
 * Sets the login type on the agent, stores the agent, and leaves an intent for the task screen on
 * the result, which LinkedAction starts on the UI thread. The feature toggle chooses between the
 * material design screen and the other one.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivityTasksNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasksMD;

/**
 * Ends a login: the agent is stored as logged in with the way it logged in, and the task list
 * opens in place of the login screens.
 */
public class ActionAfterLoginSuccessful extends LinkedAction {

	private Agent agent;
	private LoginType loginType;

	public ActionAfterLoginSuccessful(Activity activity, Agent agent, boolean firstLogin, LoginType loginType) {
		// Nothing differs on a first login once the login sync has run.
		super(activity);
		this.agent = agent;
		this.loginType = loginType;
	}

	@Override
	public void doAction() {
		agent.setLoginType(loginType);
		new AgentService(getActivity()).update(agent);
		Intent intent = new Intent(getActivity(), new FeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface()
				? ActivityTasksMD.class : ActivityTasksNew.class);
		// NEW_TASK with CLEAR_TASK removes every screen of the current task, so Back from the task
		// list does not return to the login screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
