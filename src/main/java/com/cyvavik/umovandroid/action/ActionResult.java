package com.cyvavik.umovandroid.action;

import android.content.Intent;

/**
 * What an action asks for once it has run: a message, an undo, an activity to start and the action
 * to run next.
 */
public class ActionResult {

	private ActionMessage message;
	private boolean undo;
	private Intent intent;
	private LinkedAction nextAction;

	public void setMessage(String message) {
		setMessage(new ActionMessage(null, message, null));
	}

	public void setMessage(String title, String message) {
		setMessage(new ActionMessage(title, message, null));
	}

	public void setMessage(ActionMessage message) {
		this.message = message;
	}

	public ActionMessage getMessage() {
		return message;
	}

	public void setUndo(boolean undo) {
		this.undo = undo;
	}

	public boolean isUndo() {
		return undo;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setNextAction(LinkedAction nextAction) {
		this.nextAction = nextAction;
	}

	public LinkedAction getNextAction() {
		return nextAction;
	}
}
