/*
 * Robolectric tests that run the push SDK's service jobs against the local BackendServer. They
 * check what the server then holds for the device and which local broadcasts the app receives.
 * Every test gets a fresh application from setUp. register() then queues and runs the registration
 * job, so later jobs have a device to address. A job is only a queued intent until
 * FenvilixTesting.runSdkService() runs it. So each test calls that after queueing work and before
 * reading device() from the server.
 */
package br.com.fenvilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import backend.BackendServer;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The push SDK's jobs against the push API stand-in.
@RunWith(RobolectricTestRunner.class)
public class FenvilixJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// This runs before any SDK call. It drains the services the application queued at start
		// and points APIURL at the local server.
		FenvilixTesting.setUp(app);
	}

	@Test
	public void registrationStoresTheDeviceAndBroadcastsItsInfo() throws Exception {
		// Listening must start before register(). Broadcasts are delivered while runSdkService
		// idles the main looper, and a receiver added later would miss them.
		List<Intent> results = listen("action.REGISTRATION_RESULT");
		register();
		// The token from FirebaseInstanceId must equal both the stored REGID and the regid the
		// server recorded for this device.
		String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
		assertEquals(token, read("REGID"));
		// This is the single registration result delivered during register(). Its hwid and alias
		// match the values stored locally.
		DeviceUserInfoParser info = results.get(0).getParcelableExtra("extra.EXTRA_DEVICE_INFO");
		assertEquals(read("HWID"), info.hwid);
		assertEquals(read("ALIAS"), info.alias);
		assertEquals(token, device().getString("regid"));
		assertEquals("ANDROID", device().getString("platformId"));
	}

	@Test
	public void tagsReachTheServerOnlyOnceRegistered() throws Exception {
		// Before registration, saving a tag writes nothing to PreferenceStore and starts no
		// service, so nothing can reach the server.
		PushManager.saveString(app, "workspace", "north");
		assertTrue(PreferenceStore.getAll(app).isEmpty());
		assertNull(shadowOf(app).getNextStartedService());
		register();
		// After registration the same calls queue a job. The server then keeps each tag with its
		// type, a string and a boolean.
		PushManager.saveString(app, "workspace", "north");
		PushManager.saveBoolean(app, "receiveNotifications", false);
		FenvilixTesting.runSdkService();
		JSONObject tags = device().getJSONObject("tags");
		assertEquals("north", tags.getString("workspace"));
		assertFalse(tags.getBoolean("receiveNotifications"));
	}

	@Test
	public void eventsReachTheServerOnlyOnceRegisteredAndWaitWhileUndelivered() throws Exception {
		// An event sent before registration starts no service. Index 0 on the server later holds
		// the event sent after registering.
		PushManager.sendEvent(app, "visit", "open", "task", "1", "tag", null);
		assertNull(shadowOf(app).getNextStartedService());
		register();
		PushManager.sendEventType(app, "push", "open", "message", "1", Events.EventTypeValue.OPENED, "{}");
		FenvilixTesting.runSdkService();
		JSONObject event = device().getJSONArray("events").getJSONObject(0);
		assertEquals("push", event.getString("category"));
		assertEquals("OPENED", event.getString("tag"));

		// APIURL is pointed at port 1 on the loopback address, where no server is expected to
		// listen, so this delivery fails. The real URL is restored before the server is read.
		String api = read("APIURL");
		Utils.PreferenceReader.write(app, "br.com.fenvilix.APIURL", "http://127.0.0.1:1/push/");
		PushManager.sendEvent(app, "visit", "close", "task", "2", "tag", null);
		FenvilixTesting.runSdkService();
		Utils.PreferenceReader.write(app, "br.com.fenvilix.APIURL", api);
		// The failed close event is not on the server. After the next register() run it arrives as
		// the second event, so an undelivered event waits for a later job.
		assertEquals(1, device().getJSONArray("events").length());
		register();
		assertEquals("close", device().getJSONArray("events").getJSONObject(1).getString("action"));
	}

	@Test
	public void optOutSendsBlockOneThenZero() throws Exception {
		register();
		// OPT_OUT with extra.VALUE true makes the server store block "1". The same action without
		// the extra stores "0".
		app.startService(new Intent(app, FenvilixService.class).setAction("action.OPT_OUT").putExtra("extra.VALUE", true));
		FenvilixTesting.runSdkService();
		assertEquals("1", device().getString("block"));
		app.startService(new Intent(app, FenvilixService.class).setAction("action.OPT_OUT"));
		FenvilixTesting.runSdkService();
		assertEquals("0", device().getString("block"));
	}

	@Test
	public void deviceUserInfoCarriesTheExtraOnlyWhenTheApiKnowsTheDevice() throws Exception {
		// Registering first makes the locally stored HWID one the API knows.
		register();
		List<Intent> results = listen("action.GET_DEVICE_USER_INFO");
		app.startService(new Intent(app, FenvilixService.class).setAction("action.GET_DEVICE_USER_INFO"));
		FenvilixTesting.runSdkService();
		DeviceUserInfoParser info = results.get(0).getParcelableExtra("extra.EXTRA_DEVICE_INFO");
		assertEquals(read("HWID"), info.hwid);
		assertEquals(read("ALIAS"), info.alias);

		// With an HWID the API has no device for, the job still broadcasts a result, but without
		// the device-info extra. Receivers must therefore check hasExtra.
		Utils.PreferenceReader.write(app, "br.com.fenvilix.HWID", "not-registered");
		app.startService(new Intent(app, FenvilixService.class).setAction("action.GET_DEVICE_USER_INFO"));
		FenvilixTesting.runSdkService();
		assertEquals(2, results.size());
		assertFalse(results.get(1).hasExtra("extra.EXTRA_DEVICE_INFO"));
	}

	@Test
	public void geoZonesAndLocationsAreStoredInTheSdkFileAndReadBack() {
		// Opening the helper's writable database creates fenvilix.db and its tables before the
		// test opens the same file directly.
		new DatabaseHelper(app).getWritableDatabase();
		List<Cursor> cursors = new ArrayList<Cursor>();
		// The cursor factory records every cursor the table helpers open, so the test can check at
		// the end that each one was closed.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("fenvilix.db").getPath(), (database, driver, table, query) -> {
			Cursor cursor = new SQLiteCursor(driver, table, query);
			cursors.add(cursor);
			return cursor;
		}, SQLiteDatabase.OPEN_READWRITE);
		// Each moveToNext positions this in-memory cursor on the row the GeoZone constructor
		// copies from.
		MatrixCursor rows = new MatrixCursor(new String[]{"ALIAS", "LAT", "LNG", "RADIUS"});
		rows.addRow(new Object[]{"depot", -30.03, -51.23, 150});
		rows.addRow(new Object[]{"client", -29.9, -51.1, 80});
		List<GeoZone> zones = new ArrayList<GeoZone>();
		while (rows.moveToNext()) {
			zones.add(new GeoZone(rows));
		}
		// insert returns the number of rows written. getAll returns them in insertion order, depot
		// first.
		assertEquals(2, GeoZoneTable.insert(db, zones));
		List<GeoZone> stored = GeoZoneTable.getAll(db);
		assertEquals("client", stored.get(1).alias);
		assertEquals(150, stored.get(0).radius);
		// The string of an AliasLocation keeps alias, lat and lng and leaves out the radius.
		assertEquals("{ \"alias\":\"depot\", \"lat\":-30.03, \"lng\":-51.23}", new AliasLocation(stored.get(0)).toString());

		MatrixCursor point = new MatrixCursor(new String[]{"LAT", "LNG", "TIME"});
		// TIME is given as a long and must come back unchanged from LocationTable.getAll.
		point.addRow(new Object[]{-30.0, -51.0, 1700000000000L});
		point.moveToFirst();
		assertEquals(1, LocationTable.insert(db, new LocationData(point)));
		assertEquals(1700000000000L, LocationTable.getAll(db).get(0).time);
		assertEquals(1, LocationTable.deleteAll(db));
		assertEquals(2, GeoZoneTable.deleteAll(db));
		// Exactly two cursors were opened, one for each getAll, and both are closed. Inserts and
		// deletes opened none through the factory.
		assertEquals(2, cursors.size());
		for (Cursor cursor : cursors) {
			assertTrue(cursor.isClosed());
		}
		assertTrue(app.getDatabasePath("fenvilix.db").exists());
	}

	@Test
	public void webPageLoadsTheUrlAndFinishesWithAToastWhenOffline() {
		// The page URL is on the local BackendServer, so the load needs no outside network.
		String url = BackendServer.start().getBaseUrl() + "page";
		Activity host = Robolectric.buildActivity(WebPageActivity.class, new Intent().putExtra("url", url)).setup().get();
		// The activity's own layout is the first child of the content frame, and the WebView is
		// that layout's second child.
		ViewGroup layout = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf((WebView) layout.getChildAt(1)).getLastLoadedUrl());
		assertFalse(host.isFinishing());

		// With no active network, the activity shows this toast and finishes at once instead of
		// loading.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host = Robolectric.buildActivity(WebPageActivity.class, new Intent().putExtra("url", url)).setup().get();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(host.isFinishing());
	}

	/**
	 * Queues the registration job and runs it. When this returns, the device exists on the server
	 * and HWID, ALIAS and REGID are stored.
	 */
	private void register() throws Exception {
		PushManager.register(app);
		FenvilixTesting.runSdkService();
	}

	/**
	 * Returns a live list that fills as broadcasts for the action arrive. LocalBroadcastManager
	 * delivers them on the main looper, so the list grows while runSdkService idles it.
	 */
	private List<Intent> listen(String action) {
		final List<Intent> received = new ArrayList<Intent>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				received.add(intent);
			}
		}, new IntentFilter(action));
		return received;
	}

	private String read(String key) {
		return FenvilixTesting.read(app, key);
	}

	/**
	 * Asks the server on every call, so assertions see the state left by the latest job.
	 */
	private JSONObject device() throws Exception {
		return FenvilixTesting.device(app);
	}
}
