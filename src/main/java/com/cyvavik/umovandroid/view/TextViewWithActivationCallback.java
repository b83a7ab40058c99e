/*
 * A text view that reports to one optional listener whenever it may have become active or
 * inactive. Active means window focus gained, or a view or window visibility change to VISIBLE;
 * losing focus, any other visibility and detaching from the window count as inactive. Each hook
 * calls the superclass first and then forwards a boolean. Nothing filters repeats, so one change
 * can reach the listener more than once with the same value.
 */
package com.cyvavik.umovandroid.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class TextViewWithActivationCallback extends AppCompatTextView {

	private TextViewActivationListener activationListener;

	public TextViewWithActivationCallback(Context context) {
		super(context);
	}

	public TextViewWithActivationCallback(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewWithActivationCallback(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		callActivationChangedCallback(hasWindowFocus);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Detaching always reports inactive, whatever the last focus or visibility was.
		callActivationChangedCallback(false);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// The value checked is that of changedView, which may be an ancestor rather than this
		// view; INVISIBLE and GONE both report false.
		callActivationChangedCallback(visibility == View.VISIBLE);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		callActivationChangedCallback(visibility == View.VISIBLE);
	}

	public TextViewActivationListener getActivationListener() {
		return activationListener;
	}

	public void setActivationListener(TextViewActivationListener activationListener) {
		this.activationListener = activationListener;
	}

	/**
	 * With no listener set, every event is silently dropped.
	 */
	private void callActivationChangedCallback(boolean viewActivated) {
		if (activationListener != null) {
			activationListener.textViewActivationChanged(this, viewActivated);
		}
	}

	public interface TextViewActivationListener {
		public void textViewActivationChanged(AppCompatTextView textView, boolean viewActivated);
	}

}
