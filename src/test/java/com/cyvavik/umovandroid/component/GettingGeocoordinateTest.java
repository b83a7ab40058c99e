/*
 * Robolectric tests of one-shot position capture by GettingGeocoordinate. Each case sets
 * permissions, provider state or the Play Services feature toggle, then asks for one position. It
 * feeds locations through the shadow LocationManager and idles the main looper. It then compares
 * the callback's recorded events and, where one is stored, the agent's last captured latitude.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvavik.umovandroid.db.DataTestSupport;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** One-shot capture of the agent's position, through LocationManager or Play Services. */
@RunWith(RobolectricTestRunner.class)
public class GettingGeocoordinateTest {

	/**
	 * Callback calls are recorded in arrival order. One list spans all attempts in a test, so each
	 * expectation includes the earlier ones.
	 */
	private final List<String> events = new ArrayList<>();
	private Activity activity;
	private LocationManager locationManager;

	private final GeocoordinateCaptureCallback callback = new GeocoordinateCaptureCallback() {
		public void onCaptureProgress() { events.add("progress"); }
		public void onCaptureSuccess(Location location) { events.add("success " + location.getLatitude() + "," + location.getLongitude()); }
		public void onCaptureError() { events.add("error"); }
		public void onCaptureUsingFakeGps() { events.add("fake"); }
	};

	@Before
	public void setUp() throws Exception {
		// The reset runs before the activity is built, so the agent and feature toggle read later
		// come from a fresh database.
		DataTestSupport.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// GPS and network start enabled. Tests that need no provider turn them off themselves.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	private static Location location(String provider, double latitude, double longitude) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	@Test
	public void aFixIsReportedAndKeptOnTheAgentAFakeOneIsNot() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The first capture reports progress, then success with the simulated GPS location, and
		// stores -30.03 as the agent's last captured latitude.
		new GettingGeocoordinate(activity, callback).getGeocoordinate(false);
		shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, -30.03, -51.23));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-30.03", new AgentService(activity).getCurrentAgent().getLastCapturedLatitude());

		// A location flagged as mock ends in onCaptureUsingFakeGps instead of success. The stored
		// latitude stays -30.03 from the first capture.
		Location fake = location(LocationManager.GPS_PROVIDER, -29.5, -50.1);
		fake.setMock(true);
		new GettingGeocoordinate(activity, callback).getGeocoordinate(false);
		shadowOf(locationManager).simulateLocation(fake);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("progress", "success -30.03,-51.23", "progress", "fake"), events);
		assertEquals("-30.03", new AgentService(activity).getCurrentAgent().getLastCapturedLatitude());
	}

	@Test
	public void twoFixesWithoutCoordinatesEndInAnErrorAfterOneRetry() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		new GettingGeocoordinate(activity, callback).getGeocoordinate(false);
		// A location at 0,0 counts as having no coordinates. The first one triggers a single
		// retry, which reports progress again. The second ends in error with no third attempt.
		shadowOf(locationManager).simulateLocation(location(LocationManager.GPS_PROVIDER, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("progress", "progress", "error"), events);
	}

	@Test
	public void withNoProviderTheFirstAttemptFailsAtOnceAndTheRetryCapturesTheFix() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// With every provider off, the first attempt fails at once. The retry runs only when the
		// main looper is idled, so enabling network first lets it register and take the location.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		new GettingGeocoordinate(activity, callback).getGeocoordinate(false);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(locationManager).simulateLocation(location(LocationManager.NETWORK_PROVIDER, -30.03, -51.23));
		shadowOf(Looper.getMainLooper()).idle();
		// The failed first attempt adds no error event; only the second progress marks the retry.
		assertEquals(List.of("progress", "progress", "success -30.03,-51.23"), events);
	}

	@Test
	public void playServicesReportTheLastLocationOnlyWithThePermissions() {
		// With the Play Services toggle on, capture reports the last known location, here the one
		// set for the network provider.
		FeatureToggle featureToggle = new FeatureToggleService(activity).getFeatureToggle();
		featureToggle.setEnableGetGeocoordinatesFromGooglePlayServices(true);
		new FeatureToggleService(activity).update(featureToggle);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, -23.55, -46.63));

		// Without the location permissions only progress is reported: no success and no error.
		new GettingGeocoordinate(activity, callback).getGeocoordinate(false);
		assertEquals(List.of("progress"), events);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// Once the permissions are granted, success with the last known location arrives without
		// any looper idling.
		new GettingGeocoordinate(activity, callback).getGeocoordinate(false);
		assertEquals(List.of("progress", "progress", "success -23.55,-46.63"), events);
	}
}
