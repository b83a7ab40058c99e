/*
 * Delegates the cancel to ActionCancelActivityTask by setting it as the next action, so the cancel
 * runs after this action completes rather than inside it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The sections review screen's cancel button: cancels the current activity task after
 * confirmation.
 */
public class ActionCancelActivityTaskFromSectionsAndConference extends LinkedAction {

	public ActionCancelActivityTaskFromSectionsAndConference(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionCancelActivityTask(getActivity(), true));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
