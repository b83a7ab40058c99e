/*
 * Waits for the message of the latest dialog raised by background actions, returns its text, and
 * closes and forgets that dialog.
 */
package com.cyvavik.umovandroid.screens;

import static com.cyvavik.umovandroid.login.LoginTesting.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import org.robolectric.shadows.ShadowAlertDialog;

/** The message dialogs the actions' threads show on the UI thread. */
class ScreensTesting {

	/** The text of the latest message dialog (not a processing dialog), which is then closed. */
	static String awaitMessage() {
		// Returning null while the latest dialog is a ProgressDialog keeps await polling until a
		// message dialog replaces it.
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null
				: ShadowAlertDialog.getLatestAlertDialog());
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		// Clearing Robolectric's latest-dialog record makes the next call wait for a new dialog
		// instead of returning this one again.
		ShadowAlertDialog.reset();
		return message;
	}
}
