package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Supplier;

/** Waiting for what the actions' threads show on the UI thread. */
class ScreensTesting {

	static <T> T await(Supplier<T> value) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.get();
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("nothing came");
		return null;
	}

	/** The text of the latest message dialog (not a processing dialog), which is then closed. */
	static String awaitMessage() {
		AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null
				: ShadowAlertDialog.getLatestAlertDialog());
		String message = shadowOf(dialog).getMessage().toString();
		dialog.dismiss();
		ShadowAlertDialog.reset();
		return message;
	}
}
