/*
 * Covers syncs that run outside the user's own foreground sync. These are the background data
 * service with its send run (stat 23) and receive run (stat 24), automatic sync that acts only
 * from the task screen, the sending of working journeys with a rejected and an accepted token, and
 * the download of entity icons to files. Every test starts from SyncTestSupport.setUp on the
 * application, and results are read from the database, the files directory and the SyncBackend
 * collections.
 */
package com.cyvavik.umovandroid.sync;

import static com.cyvavik.umovandroid.sync.SyncTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.WorkingJourney;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;
import com.cyvavik.umovandroid.service.downloadimagesentity.DownloadImagesEntityExecutor;
import com.cyvavik.umovandroid.view.ActivityTasksNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import backend.SyncBackend;
import me.umov.auth.client.AuthClient;

/** Background data sync, automatic sync, working journeys and entity images. */
@RunWith(RobolectricTestRunner.class)
public class SyncFollowUpTest {
	private Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		SyncTestSupport.setUp(app);
	}

	@Test
	public void backgroundServiceSendsPendingDataAndReceivesForLaterExtraction() throws Exception {
		SystemParameters parameters = new SystemParametersService(app).getSystemParameters();
		parameters.setSendAndReceiveDataInBackground(true);
		parameters.setAutomaticSyncPeriod(5);
		new SystemParametersService(app).update(parameters);
		// With background send and receive on, manageService starts BackgroundSyncDataService. The
		// started intent is checked, and then the service is driven through create, startCommand
		// and destroy.
		new BackgroundSyncDataService().manageService(app);
		assertEquals(BackgroundSyncDataService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Robolectric.buildService(BackgroundSyncDataService.class).create().startCommand(0, 1).destroy();

		// What SendBackgroundData's timer runs while historicals are pending (stat 23).
		ContentValues historical = new ContentValues();
		historical.put("taskId", 7);
		DataBaseManager.getInstance(app).getSqLiteDatabase().insert("ACTIVITYHISTORICALREADYTOBESENT", null, historical);
		File photo = new File(app.getFilesDir(), "photo_3.jpg");
		new FileOutputStream(photo).close();
		DataBaseManager.getInstance(app).getSqLiteDatabase().execSQL("insert into FIELD (id, fieldType) values (3, 'I')");
		// Field 3 has type 'I' and its pending historical holds the path of an empty photo file,
		// so the send also picks up that file as media.
		DataBaseManager.getInstance(app).getSqLiteDatabase().execSQL("insert into FIELDHISTORICALREADYTOBESENT (fieldId, value) values (3, ?)", new Object[] { photo.getPath() });
		// Stat 23 sends the pending historicals: the first text received is that table, and the
		// table is emptied.
		new BackgroundSyncController(app, new SyncHeaderService(app).createHeader(23, false), null).sync();
		assertTrue(SyncBackend.received.get(0).startsWith("#ACTIVITYHISTORICALREADYTOBESENT\n"));
		assertEquals(0, count(app, "select count(*) from ACTIVITYHISTORICALREADYTOBESENT"));
		// The photo is removed only after its upload, which finishes asynchronously, so the test
		// waits for it to disappear.
		waitFor(() -> !photo.exists());
		assertTrue(SyncBackend.media.containsKey("photo_3.jpg"));

		// What ReceiveBackgroundData's timer runs (stat 24): stored now, extracted on the task list.
		SyncBackend.addRecord("ACTIVITYTASK", TASK);
		// Stat 24 receives the task, but ACTIVITYTASK stays empty until
		// ActionVerifyIfThereAreDataToExtract runs the extraction from an activity.
		new BackgroundSyncController(app, new SyncHeaderService(app).createHeader(24, true), null).sync();
		assertEquals(0, count(app, "select count(*) from ACTIVITYTASK"));
		Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();
		new ActionVerifyIfThereAreDataToExtract(tasks).executeOnCurrentThread();
		assertEquals(1, count(app, "select count(*) from ACTIVITYTASK where id = 7"));
	}

	@Test
	public void automaticSyncRunsOnlyOnTheTaskScreens() throws Exception {
		SyncBackend.addRecord("ACTIVITYTASK", TASK);
		SystemParameters parameters = new SystemParametersService(app).getSystemParameters();
		parameters.setAutomaticSyncPeriod(1);
		new SystemParametersService(app).update(parameters);
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// Running while only a plain Activity is up must store nothing.
		AutomaticSync.getInstance().run();
		assertEquals(0, count(app, "select count(*) from ACTIVITYTASK"));

		ActivityTasksNew tasks = Robolectric.buildActivity(ActivityTasksNew.class).setup().get();
		// From the task screen the sync does run, asynchronously, so the task row is awaited.
		AutomaticSync.getInstance().verifySyncNow(tasks);
		waitFor(() -> count(app, "select count(*) from ACTIVITYTASK where id = 7") == 1);
		assertEquals(1, count(app, "select count(*) from ACTIVITYTASK where id = 7"));
		// Releasing the singleton keeps its schedule from carrying into later tests.
		AutomaticSync.releaseInstance();
	}

	@Test
	public void acceptedJourneysAreDeletedAndAnUnauthorisedSendKeepsThem() throws Exception {
		FeatureToggleService toggleService = new FeatureToggleService(app);
		FeatureToggle toggle = toggleService.getFeatureToggle();
		toggle.setEnableWorkingJourney(true);
		toggleService.update(toggle);
		WorkingJourney journey = new WorkingJourney();
		journey.setTaskId(42);
		journey.setDate("2026-12-15");
		journey.setNegativeExecution("0");
		WorkingJourneyReadyToBeSentService readyToBeSent = new WorkingJourneyReadyToBeSentService(app);
		readyToBeSent.create(journey);

		Agent agent = new AgentService(app).getCurrentAgent();
		agent.setToken("not a token");
		// The auth side rejects this token, so after the wait the journey is still waiting to be
		// sent.
		new AgentService(app).update(agent);
		WorkJourneySyncController.getInstance(app).sendWorkJourneys();
		Thread.sleep(500);
		assertEquals(1, readyToBeSent.getRecordsCount());

		AuthClient auth = AuthClient.getInstance();
		auth.addWorkspace("ws");
		// A guest token issued for a workspace added to the auth client is accepted, and the sent
		// journey is deleted.
		agent.setToken(auth.signUpGuest("ws").getConversationToken());
		new AgentService(app).update(agent);
		WorkJourneySyncController.getInstance(app).sendWorkJourneys();
		waitFor(() -> readyToBeSent.getRecordsCount() == 0);
		assertEquals(0, readyToBeSent.getRecordsCount());
		// The backend keeps the task id as a Double, so 42 comes back as 42.0.
		assertEquals(42.0, SyncBackend.journeys.get(0).get("taskId"));
	}

	@Test
	public void entityImagesAreDownloadedAndSaved() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8x8 PNG gives the download real image bytes to save.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		SyncBackend.images.put("pump.png", png.toByteArray());
		String url = server.getBaseUrl() + "images/pump.png";
		ContentValues task = new ContentValues();
		task.put("id", 7);
		task.put("urlIconDownload", url);
		DataBaseManager.getInstance(app).getSqLiteDatabase().insert("ACTIVITYTASK", null, task);
		new DownloadImagesEntityExecutor(app).processDownload();
		// The expected file name is built the same way as the saved one: the hex of the URL's
		// hashCode plus ".png", inside files/images.
		File saved = new File(new File(app.getFilesDir(), "images"), Integer.toHexString(url.hashCode()) + ".png");
		// The download completes asynchronously, so the test waits for a non-empty file.
		waitFor(() -> saved.exists() && saved.length() > 0);
		assertTrue(saved.exists());
	}
}
