/*
 * finishAffinity closes this screen and those below it that share its task affinity. Undo and
 * state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Leaves the app: closes this screen and every screen below it.
 */
public class ActionExit extends LinkedAction {

	public ActionExit(Activity activity) {
		super(activity, false);
	}

	@Override
	public void doAction() {
		getActivity().finishAffinity();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
