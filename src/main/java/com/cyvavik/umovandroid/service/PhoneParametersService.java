/*
 * Answers questions about the phone's location capabilities by asking the system LocationManager,
 * which is fetched once at construction.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.location.LocationManager;

/**
 * What the phone offers for locating the agent.
 */
public class PhoneParametersService {

	private LocationManager locationManager;

	public PhoneParametersService(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean hasGPS() {
		// True when the device has a GPS provider, whether or not the user has turned it on.
		return locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	public boolean isGPSEnabled() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	public boolean isNetworkEnabled() {
		// Network location is the alternative to GPS when GPS is off or missing.
		return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
