package com.cyvavik.umovandroid.view.lib;

/**
 * A screen without the app's action bar. setOnlyDoOnCreate(true), called in the constructor, marks
 * a screen that does its work in onCreate and closes: it never becomes the current screen.
 */
public abstract class TTActivity extends TTActivityBase {

	private boolean onlyDoOnCreate;

	public void setOnlyDoOnCreate(boolean onlyDoOnCreate) {
		this.onlyDoOnCreate = onlyDoOnCreate;
	}

	@Override
	protected boolean isOnlyDoOnCreate() {
		return onlyDoOnCreate;
	}
}
