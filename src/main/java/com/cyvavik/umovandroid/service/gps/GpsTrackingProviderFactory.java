/*
 * Holds one GpsTrackingProvider in a process-wide instance and checks it against the system
 * parameters and login state on each manageGpsTracking call. It stops a provider that is no longer
 * needed, lacks permissions or has changed settings. It then starts a new LocationManager provider
 * when tracking is needed and none is running.
 */
package com.cyvavik.umovandroid.service.gps;

import android.content.Context;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Keeps the one GPS tracking of the app in line with the system parameters: started while an
 * agent is logged in and tracking is configured, restarted when its settings change, stopped
 * otherwise.
 */
public class GpsTrackingProviderFactory {

	private static GpsTrackingProviderFactory instance;

	private Context context;
	private GpsTrackingProvider gpsTrackingProvider;

	private GpsTrackingProviderFactory(Context context) {
		// The application context outlives activities, so this long-lived instance does not keep
		// an activity alive.
		this.context = context.getApplicationContext();
	}

	public static synchronized GpsTrackingProviderFactory getInstance(Context context) {
		if (instance == null) {
			instance = new GpsTrackingProviderFactory(context);
		}
		return instance;
	}

	public synchronized void manageGpsTracking() {
		SystemParameters parameters = new SystemParametersService(context).getSystemParameters();
		int timeInterval = parameters.getGpsTrackingTimeInterval();
		int distanceInterval = parameters.getGpsTrackingDistanceInterval();
		int minimumDistance = parameters.getGpsTrackingMinimumDistance();
		int priority = parameters.getGpsTrackingPriority();
		// Tracking needs a time or distance interval above 0 and a logged-in agent; minimum
		// distance and priority alone do not enable it.
		boolean mustTrack = (timeInterval > 0 || distanceInterval > 0) && AgentService.isAgentLogged();

		if (gpsTrackingProvider != null && (!mustTrack || !gpsTrackingProvider.isPermissionsGrantedByUser()
				|| gpsTrackingProvider.someGpsTrackingSettingsHasChanged(timeInterval, distanceInterval, minimumDistance, priority))) {
			gpsTrackingProvider.removeUpdates();
			gpsTrackingProvider = null;
		}
		// This runs after the teardown, so a change of setting is handled in one call. For
		// example, a time interval changing from 30 to 60 stops the old provider and starts one
		// with 60.
		if (mustTrack && gpsTrackingProvider == null) {
			gpsTrackingProvider = new LocationManagerGpsTrackingProvider(context);
			gpsTrackingProvider.startUpdates(timeInterval, distanceInterval, minimumDistance, priority, parameters.getMaxGpsPrecision());
		}
	}
}
