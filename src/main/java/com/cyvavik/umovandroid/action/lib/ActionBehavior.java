/*
 * doAction makes the backup and then calls run. When the result is marked undo, as after a
 * RuntimeException in run, LinkedAction calls undoAction, and that calls doRollback. A
 * confirmation is only put on the result, so it appears after run returns, and its callback runs
 * on the UI thread.
 */
package com.cyvavik.umovandroid.action.lib;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * An action that backs up the state it changes before run, and rolls it back when the action is
 * undone. It can ask for confirmation first, and can hand its work to another action.
 */
public abstract class ActionBehavior extends LinkedAction {

	public ActionBehavior(Activity activity, boolean executeInNewThread) {
		super(activity, executeInNewThread);
	}

	public abstract void run();

	public void doBackupOfPreviousState() {
	}

	public void doRollback() {
	}

	/**
	 * Called when the user accepts the message of showConfirmMessage.
	 */
	public void onConfirmMessageYes() {
	}

	@Override
	public void doAction() {
		// The backup comes first, so doRollback has something to restore even when run fails at
		// once.
		doBackupOfPreviousState();
		run();
	}

	@Override
	public void undoAction() {
		doRollback();
	}

	@Override
	public void saveStateForRestore() {
	}

	/**
	 * Asks yes or no; yes runs onConfirmMessageYes, and then finishes the screen when
	 * finishActivityOnYes. showCancellationCode has no effect: nothing in the app tells which code
	 * it would show.
	 */
	public void showConfirmMessage(String message, boolean showCancellationCode, final boolean finishActivityOnYes) {
		getResult().setMessage(new ActionMessage(null, message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean accepted) {
				if (accepted) {
					// Runs on the UI thread, from the message dismissal, and before the result's
					// next action starts.
					onConfirmMessageYes();
					if (finishActivityOnYes) {
						finishActivity();
					}
				}
			}
		}));
	}

	/**
	 * Runs the other action in this one's place, on this thread; its result is handled as its own.
	 */
	public void executeProxyAction(LinkedAction action) {
		// The proxied action has its own result, so nothing it sets reaches this action's message
		// or next action; it also posts its own handling to the UI thread.
		action.executeOnCurrentThread();
	}

	public void finishActivity() {
		getActivity().finish();
	}
}
