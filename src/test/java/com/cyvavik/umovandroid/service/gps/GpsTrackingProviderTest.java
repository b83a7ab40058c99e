/*
 * Runs GPS tracking end to end under Robolectric. Permissions and an enabled GPS provider are
 * faked, an agent is stored, and the system parameters are pointed at a local BackendServer before
 * manageGpsTracking starts tracking. Two simulated locations follow, one mocked with poor accuracy
 * and one normal. After each, awaitPositions waits until the backend has received it and the
 * GEOPOSITIONHISTORICAL table is empty again. The sent texts are then checked for their markings,
 * and tracking is torn down with the factory's singleton cleared.
 */
package com.cyvavik.umovandroid.service.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.SyncBackend;

/** Tracking keeps each fix as a GeoPositionHistorical (fake GPS and poor precision marked) and sends it with the geo sync. */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingProviderTest {

	@Test
	public void fixesAreStoredMarkedAndSentToTheSyncServer() throws Exception {
		DataTestSupport.reset();
		SyncBackend.clear();
		Application app = RuntimeEnvironment.getApplication();
		// Location updates on Android need these permissions, so they are granted before tracking
		// starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Agent agent = new Agent();
		agent.setId(7);
		agent.setLogin("ana", "secret");
		new AgentService(app).update(agent);
		SystemParameters parameters = new SystemParametersService(app).getSystemParameters();
		parameters.setUrl1("127.0.0.1");
		BackendServer server = BackendServer.start();
		SyncBackend.register(server);
		parameters.setPort1(server.getPort());
		parameters.setGpsTrackingDistanceInterval(10);
		parameters.setGpsTrackingPriority(LocationManagerGpsTrackingProvider.PRIORITY_HIGH_ACCURACY);
		// With a maximum precision of 50 m, the first location's accuracy of 80.4 m exceeds it and
		// is marked, while the second's 12.5 m stays within it.
		parameters.setMaxGpsPrecision(50);
		new SystemParametersService(app).update(parameters);

		GpsTrackingProviderFactory.getInstance(app).manageGpsTracking();
		Location fake = new Location(LocationManager.GPS_PROVIDER);
		fake.setLatitude(-30.03);
		fake.setLongitude(-51.23);
		fake.setAccuracy(80.4f);
		fake.setMock(true);
		// The mocked location is expected to arrive marked both as fake and as above the precision
		// maximum.
		shadowOf(locationManager).simulateLocation(fake);
		// Waiting before the second location keeps one position per send, so index 0 is always the
		// mocked one.
		awaitPositions(1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-30.04);
		fix.setLongitude(-51.23);
		fix.setAccuracy(12.5f);
		shadowOf(locationManager).simulateLocation(fix);
		awaitPositions(2);

		assertTrue(SyncBackend.positions.get(0), SyncBackend.positions.get(0).contains("Fake location - Precision above the maximum of 50 meters"));
		assertTrue(SyncBackend.positions.get(0).contains("Fake GPS"));
		assertTrue(SyncBackend.positions.get(1), SyncBackend.positions.get(1).contains("Tracking"));
		// The provider name appears as its own tab-separated field in the sent text.
		assertTrue(SyncBackend.positions.get(1).contains("\tgps\t"));
		// The agent's last captured latitude follows the latest location, -30.04.
		assertEquals("-30.04", new AgentService(app).getCurrentAgent().getLastCapturedLatitude());

		new AgentService(app).deleteAll();
		// Deleting the agent and calling manageGpsTracking again is the teardown here. The
		// factory's static instance is then set to null by reflection, so the next getInstance
		// builds a new one.
		GpsTrackingProviderFactory.getInstance(app).manageGpsTracking();
		java.lang.reflect.Field instance = GpsTrackingProviderFactory.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Until the sync server got the count-th send and the sent rows were deleted. */
	private static void awaitPositions(int count) throws InterruptedException {
		SQLiteDatabase db = DataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getSqLiteDatabase();
		// Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each time. The loop
		// stops once count sends have arrived and the table holds no rows.
		for (int i = 0; i < 500 && (SyncBackend.positions.size() < count || DatabaseUtils.queryNumEntries(db, "GEOPOSITIONHISTORICAL") > 0); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Asserting the exact size also fails if a position was sent twice.
		assertEquals(count, SyncBackend.positions.size());
	}
}
