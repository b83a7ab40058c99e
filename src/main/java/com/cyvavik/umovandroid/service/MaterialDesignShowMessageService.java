/*
 * Builds one- or two-button AlertDialogs for an activity, fills missing button labels through
 * LanguageService, and runs the given callbacks on click. Both public methods go through show,
 * which posts the building of the dialog to the UI thread, so they can be called from any thread.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows messages as dialogs on the activity's UI thread. A null button text takes the usual one
 * ("general.ok", "general.yes", "general.no"); a null Runnable does nothing on that button.
 */
public class MaterialDesignShowMessageService {

	private Activity activity;

	private MaterialDesignShowMessageService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call returns a new object bound to the given activity; no instance is shared.
	 */
	public static MaterialDesignShowMessageService getInstance(Activity activity) {
		return new MaterialDesignShowMessageService(activity);
	}

	public void showSimpleMessage(String title, String message, String buttonText, boolean cancelable, Runnable onDismiss) {
		// A simple message has no negative button. onDismiss runs only when the positive button is
		// clicked, not when a cancelable dialog is closed in another way.
		show(title, message, buttonText == null ? LanguageService.getValue(activity, "general.ok") : buttonText, null, cancelable, onDismiss, null);
	}

	public void showConfirmationMessage(String title, String message, String yesText, String noText, Runnable onYes, Runnable onNo) {
		// Confirmation dialogs are never cancelable, so the user has to pick one of the two
		// buttons.
		show(title, message, yesText == null ? LanguageService.getValue(activity, "general.yes") : yesText,
				noText == null ? LanguageService.getValue(activity, "general.no") : noText, false, onYes, onNo);
	}

	private void show(final String title, final String message, final String positiveText, final String negativeText,
			final boolean cancelable, final Runnable onPositive, final Runnable onNegative) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
						.setCancelable(cancelable).setPositiveButton(positiveText, listener(onPositive));
				// A null negative text, which showSimpleMessage always passes, leaves the dialog
				// with a single button.
				if (negativeText != null) {
					builder.setNegativeButton(negativeText, listener(onNegative));
				}
				builder.show();
			}
		});
	}

	private DialogInterface.OnClickListener listener(final Runnable runnable) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (runnable != null) {
					runnable.run();
				}
			}
		};
	}
}
