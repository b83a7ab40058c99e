/*
 * A plain holder that an action fills during doAction and that is read afterwards. Each setter
 * overwrites the previous value, so only the last message, intent or next action set is kept.
 */
package com.cyvavik.umovandroid.action;

import android.content.Intent;

import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;

/**
 * What an action asks for once it has run: a message, an undo, an activity to start, a list of
 * options to choose from and the action to run next.
 */
public class ActionResult {

	private ActionMessage message;
	private boolean undo;
	private Intent intent;
	/**
	 * Null unless an action chains another; ActionDeprecatedDeviceFlow sets it later, from its
	 * message callback.
	 */
	private LinkedAction nextAction;
	private SimpleOptionAdapter simpleOptionAdapter;
	private String simpleOptionTitle;
	private boolean simpleOptionCancelable;

	/**
	 * A string message becomes an ActionMessage of INFORMATION type with no callback.
	 */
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

	/**
	 * Shows the options under the title; choosing one runs its action.
	 */
	public void setSimpleOptionAdapter(SimpleOptionAdapter adapter, String title, boolean cancelable) {
		// The title and cancelable flag are stored together with the adapter, so each call
		// replaces all three.
		this.simpleOptionAdapter = adapter;
		this.simpleOptionTitle = title;
		this.simpleOptionCancelable = cancelable;
	}

	public SimpleOptionAdapter getSimpleOptionAdapter() {
		return simpleOptionAdapter;
	}

	public String getSimpleOptionTitle() {
		return simpleOptionTitle;
	}

	public boolean isSimpleOptionCancelable() {
		return simpleOptionCancelable;
	}
}
