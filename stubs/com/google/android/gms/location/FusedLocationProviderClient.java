/*
 * Stand-in for Google Play Services' com.google.android.gms.location.FusedLocationProviderClient:
 * the last location is the newest last-known fix of Android's LocationManager providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

	private final LocationManager locationManager;

	public FusedLocationProviderClient(Context context) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Succeeds with null when no provider has a fix; fails when the providers can't be read. */
	public Task<Location> getLastLocation() {
		// Completes before returning, unlike Play Services, whose task finishes later; the newest
		// fix by time wins, whatever its accuracy.
		try {
			Location last = null;
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
			return Tasks.forResult(last);
		} catch (RuntimeException e) {
			return Tasks.forException(e);
		}
	}
}
