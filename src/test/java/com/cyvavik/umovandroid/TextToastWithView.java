/*
 * Replaces Toast.makeText under Robolectric so that every text toast carries the platform's
 * standard text view.
 */
package com.cyvavik.umovandroid;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as the platform makes it for the app's target SDK (28): with its view, which the
 * app reads. Robolectric otherwise makes text toasts as for the newest targets. Registered for every
 * run in robolectric.properties.
 */
@Implements(Toast.class)
public class TextToastWithView extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// The base shadow builds the toast first. The view from ToastPresenter for the same
		// context and text is then attached, so getView() on the result is not null.
		Toast toast = ShadowToast.makeText(context, text, duration);
		toast.setView(ToastPresenter.getTextToastView(context, text));
		return toast;
	}
}
