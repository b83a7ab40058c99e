/*
 * Tests ProcessingDialog: the message shown for each mode, which modes the back key cancels, and
 * that back during a sync transfer ends the sync early without opening a result screen. The show
 * helper sets a mode, idles the main looper so that any posted update is applied, and reads the
 * message. The second test serves a slow analytical query from a local backend and presses back
 * while data is transferring.
 */
package com.cyvavik.umovandroid.screens;

import static com.cyvavik.umovandroid.login.LoginTesting.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.SyncBackend;

@RunWith(RobolectricTestRunner.class)
public class ProcessingDialogTest {

	/**
	 * JUnit creates a new test instance for each test, so each test gets a freshly built activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static String show(ProcessingDialog dialog, byte mode, String complement) {
		dialog.setMode(mode, complement);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(dialog).getMessage().toString();
	}

	private static void back(ProcessingDialog dialog) {
		// Only the key-down of back is sent.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void eachModeShowsItsText() {
		ProcessingDialog dialog = new ProcessingDialog(activity);
		dialog.show();
		// The processing mode appends its complement after a space, giving "... 3/10".
		assertEquals(activity.getString(R.string.processing) + " 3/10", show(dialog, ProcessingDialog.MODE_PROCESSING, "3/10"));
		assertEquals(activity.getString(R.string.sendingMedias), show(dialog, ProcessingDialog.MODE_SENDING_MEDIAS, ""));
		// With NO_MODE, the complement alone is the message.
		assertEquals("2 of 5", show(dialog, ProcessingDialog.NO_MODE, "2 of 5"));

		// Waiting for a GPS retry, back gives up the capture; ending cannot be canceled.
		List<String> canceled = new ArrayList<>();
		// The callback records each cancellation of the capture, so the list shows how many times
		// back reached it.
		dialog.setGeoPositionRequester(() -> canceled.add("capture"));
		assertEquals(activity.getString(R.string.geoCoordinate_waitCapture), show(dialog, ProcessingDialog.MODE_GPS_CAPTURE_RETRY, null));
		back(dialog);
		assertEquals(activity.getString(R.string.message_ending), show(dialog, ProcessingDialog.MODE_ENDING, null));
		back(dialog);
		// One entry only: back in ending mode did not cancel, and the dialog is still showing.
		assertEquals("[capture]", canceled.toString());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void backWhileSendingCancelsTheTransfer() {
		BackendServer server = BackendServer.start();
		// The sync backend is attached to the local server, and the next lines point port1 at that
		// server.
		SyncBackend.register(server);
		SystemParametersService parametersService = new SystemParametersService(activity);
		SystemParameters parameters = parametersService.getSystemParameters();
		parameters.setPort1(server.getPort());
		parametersService.update(parameters);
		SyncBackend.onlineQueries.put("ANALYTICAL_QUERY", "#LIST\nTask\nPump A\n");
		// Each reply is delayed by 8000 ms. The value is static, so the finally block resets it
		// for later tests.
		SyncBackend.delayMillis = 8000;
		try {
			long start = System.currentTimeMillis();
			new ActionShowAnaliticalQuery(activity).execute();
			// Waits until a sync is running and has a connector, meaning data is in flight, before
			// taking the latest dialog.
			ProcessingDialog dialog = (ProcessingDialog) await(() -> SyncController.isSynchronizing()
					&& SyncController.getCurrentSyncController().getCurrentConnector() != null ? ShadowDialog.getLatestDialog() : null);
			assertEquals(activity.getString(R.string.message_dataTransferring), await(() -> shadowOf(dialog).getMessage()).toString());
			back(dialog);
			await(() -> !SyncController.isSynchronizing());
			// Ending in under 8000 ms shows that back cut the transfer short instead of waiting
			// out the delay.
			assertTrue(System.currentTimeMillis() - start < 8000);
			shadowOf(Looper.getMainLooper()).idle();
			// After idling, nothing has been started, so the canceled query opens no screen.
			assertNull(shadowOf(activity).getNextStartedActivity());
		} finally {
			SyncBackend.delayMillis = 0;
		}
	}
}
