/*
 * Ends only the current screen through finish(); undo and state saving do nothing, so leaving
 * cannot be reverted.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Leaves the screen, as the back key does.
 */
public class ActionBack extends LinkedAction {

	public ActionBack(Activity activity) {
		super(activity, false);
	}

	@Override
	public void doAction() {
		getActivity().finish();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
