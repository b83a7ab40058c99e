/*
 * Reads the current agent each time it is asked, so a change in the agent's state takes effect on
 * the next action run. LinkedAction asks it on the action's own thread, before doAction.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.service.AgentService;

/**
 * Keeps an action from running while the agent is in downtime, that is, not active to work (the
 * situation the backend sends with the agent).
 */
public class DowntimeConstraint {

	private Activity activity;

	public DowntimeConstraint(Activity activity) {
		this.activity = activity;
	}

	public boolean isSatisfied() {
		return new AgentService(activity).getCurrentAgent().isActiveToWork();
	}

	public String getMessage() {
		return activity.getString(R.string.agentInDowntime);
	}
}
