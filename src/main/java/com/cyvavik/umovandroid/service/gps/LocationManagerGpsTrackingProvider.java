/*
 * Implements tracking with Android's LocationManager. startUpdates stores the settings in the base
 * class, checks permissions and registers this object as the listener. Each location fix is passed
 * to the base class's saveAndSendGeocoordinates, and removeUpdates unregisters the listener.
 */
package com.cyvavik.umovandroid.service.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cyvavik.umovandroid.util.GPSUtils;

/**
 * Tracking fed by Android's LocationManager: the fine provider for high accuracy priority, the
 * network provider otherwise.
 */
public class LocationManagerGpsTrackingProvider extends GpsTrackingProvider implements LocationListener {

	/** Priority value asking for the most accurate positions. */
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private LocationManager locationManager;

	public LocationManagerGpsTrackingProvider(Context context) {
		super(context);
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The time interval is in seconds and the distance interval in meters.
	 */
	@Override
	public void startUpdates(int gpsTrackingTimeInterval, int gpsTrackingDistanceInterval, int minimumDistance, int gpsTrackingPriority, int maxGpsPrecision) {
		super.startUpdates(gpsTrackingTimeInterval, gpsTrackingDistanceInterval, minimumDistance, gpsTrackingPriority, maxGpsPrecision);
		// The check result is kept so GpsTrackingProviderFactory can see missing permissions and
		// replace this provider on its next call.
		setPermissionsGrantedByUser(permissionsGranted());
		if (isPermissionsGrantedByUser()) {
			// Only priority 100 asks GPSUtils for a provider, which may give null; any other
			// priority uses the network provider.
			String provider = gpsTrackingPriority == PRIORITY_HIGH_ACCURACY ? new GPSUtils(context, locationManager).getBestProviderForHighAccuracy() : LocationManager.NETWORK_PROVIDER;
			if (provider != null) {
				// No updates are requested without a provider. Seconds become milliseconds, so 30
				// gives 30000, and the main looper delivers fixes on the main thread.
				locationManager.requestLocationUpdates(provider, getGpsTrackingTimeInterval() * 1000L, getGpsTrackingDistanceInterval(), this, Looper.getMainLooper());
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		saveAndSendGeocoordinates(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public int getProviderType() {
		return 0;
	}

	@Override
	public void removeUpdates() {
		// Unregisters this listener, so no more fixes reach saveAndSendGeocoordinates.
		locationManager.removeUpdates(this);
	}
}
