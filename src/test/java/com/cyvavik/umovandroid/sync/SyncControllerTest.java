/*
 * Tests the foreground sync controller and the communication test against the BackendServer and
 * SyncBackend that SyncTestSupport.setUp prepares. Records served in packets are stored in tables,
 * and task conferences are confirmed. Online queries open their list or show the server's error, a
 * running transfer can be cancelled, and server errors or an empty URL end the sync. The
 * communication test probes each configured URL. Each sync runs through runOffUiThread and reports
 * to the shared Listener, whose success and query fields the tests both set and read. The integer
 * given to sync is the stat passed to createHeader.
 */
package com.cyvavik.umovandroid.sync;

import static com.cyvavik.umovandroid.sync.SyncTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.ActionCancelSync;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.SyncBackend;

/** Sync, conference, online query, cancel and communication test against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncControllerTest {
	private Activity activity;
	/**
	 * One listener serves every sync in a test, so a test that syncs twice resets success itself.
	 */
	private Listener listener = new Listener();

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SyncTestSupport.setUp(activity);
	}

	private void sync(int stat) throws InterruptedException {
		// Builds a header for the given stat and runs the sync through runOffUiThread. The
		// assertions after each call rely on the sync having finished.
		runOffUiThread(() -> new ForegroundSyncController(activity, new SyncHeaderService(activity).createHeader(stat, false), null, listener).sync());
	}

	@Test
	public void syncStoresTheServersRecordsInPackets() throws Exception {
		// Two records per packet with three records forces a second packet. The empty SYNCPACKAGE
		// afterwards shows no staged packet was left behind.
		SyncBackend.recordsPerPacket = 2;
		SyncBackend.addRecord("ACTIVITYTASK", TASK);
		SyncBackend.addRecord("AGENT", AGENT);
		SyncBackend.addRecord("CUSTOMFIELD", FIELD);
		sync(2);
		assertEquals(Boolean.TRUE, listener.success);
		assertEquals(1, count(activity, "select count(*) from ACTIVITYTASK where id = 7 and description = 'Check pump'"));
		assertEquals("Ana Lima", new AgentService(activity).getCurrentAgent().getName());
		assertEquals(1, count(activity, "select count(*) from CUSTOMFIELD where centralId = 5"));
		assertEquals(0, count(activity, "select count(*) from SYNCPACKAGE"));
		assertEquals(LanguageService.getValue(activity, "general.messageSyncSuccessfully"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void receivedTasksAreConfirmedAndTheConferenceCleared() throws Exception {
		SyncBackend.addRecord("TASKCONFERENCE", "7");
		SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();
		parameters.setShowAlertForNewTasks(true);
		// Both flags are set so that receiving a task conference raises the new-tasks alert.
		parameters.setHasCreateLeastOneTask(true);
		new SystemParametersService(activity).update(parameters);
		sync(2);
		assertEquals("You have new tasks.", shadowOf(latestDialog()).getMessage().toString());
		assertEquals(1, SyncBackend.confirmations.size());
		// A single confirmation is sent back, headed "#TASKCONFERENCE" and ending with the task id
		// 7 after a tab.
		assertTrue(SyncBackend.confirmations.get(0).startsWith("#TASKCONFERENCE\n"));
		assertTrue(SyncBackend.confirmations.get(0).endsWith("\t7\n"));
		assertEquals(0, count(activity, "select count(*) from TASKCONFERENCE"));
	}

	@Test
	public void onlineQueryOpensItsListOrShowsTheServersError() throws Exception {
		SyncBackend.onlineQueries.put("clients", "#LIST\nName\tCity\nAna\tRio\n");
		// The query name travels through the listener into the stat-10 sync, and "clients" is a
		// query the backend knows.
		listener.query = "clients";
		sync(10);
		Intent started = shadowOf(activity).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(ActivityOnlineQueryListNew.class, started).setup().get();
		ListView list = (ListView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// The list sits as the content view's first child, and each row's cells are joined with "
		// | ".
		assertEquals("Ana | Rio", list.getItemAtPosition(1));

		// The backend does not know "orders", so the server's error text is shown in a dialog
		// instead of a list.
		listener.query = "orders";
		sync(10);
		assertEquals("Unknown query: orders", shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void aRunningTransferCanBeCancelled() throws Exception {
		// Each backend reply is delayed 1500 ms, so finishing in under 1500 ms shows the transfer
		// was cut short rather than completed.
		SyncBackend.delayMillis = 1500;
		long start = System.currentTimeMillis();
		runOffUiThread(() -> {
			Thread canceller = new Thread(() -> {
				// The canceller spins until a current controller and its connector both exist, so
				// the cancel hits a transfer in progress instead of arriving before it starts.
				while (SyncController.getCurrentSyncController() == null || SyncController.getCurrentSyncController().getCurrentConnector() == null) {
					Thread.yield();
				}
				new ActionCancelSync(activity).executeOnCurrentThread();
			});
			canceller.start();
			new ForegroundSyncController(activity, new SyncHeaderService(activity).createHeader(2, false), null, listener).sync();
		});
		assertEquals(Boolean.FALSE, listener.success);
		assertTrue(System.currentTimeMillis() - start < 1500);
	}

	@Test
	public void anEmptyUrlOrAServerErrorEndsTheSyncWithTheTransferError() throws Exception {
		SyncBackend.errorStatus = 500;
		sync(2);
		assertEquals(activity.getString(R.string.transferDataErrorFromInsideApp), shadowOf(latestDialog()).getMessage().toString());
		// The failure reaches the listener only after the error dialog's positive button is
		// pressed and the looper idles.
		latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(Boolean.FALSE, listener.success);

		SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();
		parameters.setUrl1("");
		new SystemParametersService(activity).update(parameters);
		// Success is cleared and the server error is turned off, so the second failure can only
		// come from the empty URL. With stat 0 it shows the login transfer error.
		listener.success = null;
		SyncBackend.errorStatus = 0;
		sync(0);
		assertEquals(activity.getString(R.string.transferDataErrorFromLogin), shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void communicationTestReportsEachUrl() throws Exception {
		SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();
		parameters.setUrl3("127.0.0.1");
		// URL3 points at port 1 on the local host and should be reported OFFLINE. URL2 is left
		// unset and must appear without an address.
		parameters.setPort3(1);
		new SystemParametersService(activity).update(parameters);
		new CommunicationTest(activity).sync();
		// Waits for the dialog whose message starts with the status text, since other dialogs may
		// be the latest while the test is still running.
		waitFor(() -> latestDialog() != null && shadowOf(latestDialog()).getMessage().toString().startsWith(LanguageService.getValue(activity, "communicationTest.status")));
		String report = shadowOf(latestDialog()).getMessage().toString();
		assertTrue(report, report.contains("URL1: OK\nURL2: OFFLINE\nURL3: OFFLINE\n"));
		assertTrue(report, report.contains("URL1: http://127.0.0.1:" + server.getPort() + "/FieldAppServer/FieldAppServer.exe"));
		assertFalse(report.contains("URL2: http"));
	}
}
