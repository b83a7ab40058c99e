package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;

/**
 * Chooses location providers.
 */
public class GPSUtils {

	private LocationManager locationManager;

	public GPSUtils(Context context, LocationManager locationManager) {
		this.locationManager = locationManager;
	}

	/**
	 * The enabled provider with fine accuracy, or null when there is none.
	 */
	public String getBestProviderForHighAccuracy() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		return locationManager.getBestProvider(criteria, true);
	}
}
