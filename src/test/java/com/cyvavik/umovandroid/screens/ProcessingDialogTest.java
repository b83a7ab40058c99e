package com.cyvavik.umovandroid.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProcessingDialogTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ProcessingDialog dialog = new ProcessingDialog(activity);
	private final List<String> ran = new ArrayList<>();

	private String show(byte mode, String complement) {
		dialog.setMode(mode, complement);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	private void back() {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachModeShowsItsTextAndBackRunsTheCancelAction() {
		dialog.show();
		assertEquals(activity.getString(R.string.processing) + " 3/10", show(ProcessingDialog.MODE_PROCESSING, "3/10"));
		assertEquals(activity.getString(R.string.message_dataTransferring), show(ProcessingDialog.MODE_SENDING_DATA, null));
		assertEquals(activity.getString(R.string.sendingMedias), show(ProcessingDialog.MODE_SENDING_MEDIAS, ""));
		assertEquals("2 of 5", show(ProcessingDialog.NO_MODE, "2 of 5"));

		dialog.setCancelAction(new LinkedAction(activity) {
			@Override
			public void doAction() {
				ran.add("canceled on " + (Looper.myLooper() == Looper.getMainLooper() ? "UI" : "worker"));
			}

			@Override
			public void undoAction() {
			}

			@Override
			public void saveStateForRestore() {
			}
		});
		// The GPS test keeps the cancel action; back runs it on the spot and the dialog stays.
		show(ProcessingDialog.MODE_GPS_TEST, null);
		back();
		assertEquals("[canceled on UI]", ran.toString());

		// Waiting for a GPS retry, back gives up the capture instead.
		dialog.setGeoPositionRequester(() -> ran.add("capture given up"));
		assertEquals(activity.getString(R.string.geoCoordinate_waitCapture), show(ProcessingDialog.MODE_GPS_CAPTURE_RETRY, null));
		back();
		// Ending cannot be canceled: back does nothing, and the dialog is still up.
		show(ProcessingDialog.MODE_ENDING, null);
		back();
		assertEquals("[canceled on UI, capture given up]", ran.toString());
		assertEquals(true, dialog.isShowing());
	}
}
