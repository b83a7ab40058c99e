package com.cyvavik.umovandroid.util;

import android.app.Activity;
import android.location.Location;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.PhoneParametersService;

/**
 * Location checks. Callers reach it as INSTANCE or Companion (the same object).
 */
public class ValidateUtils {

	public static final ValidateUtils INSTANCE = new ValidateUtils();
	public static final ValidateUtils Companion = INSTANCE;

	private ValidateUtils() {
	}

	/**
	 * Whether section fields and the start of an activity task take their position from Play
	 * Services instead of LocationManager.
	 */
	public boolean checkGetGeocoordinatesFromGooglePlayServicesOnSectionFieldsAndOnStartActivityTask(Activity activity, FeatureToggle featureToggle) {
		return featureToggle.isEnableGetGeocoordinatesFromGooglePlayServices();
	}

	public boolean isUsingMockLocation(Location location, PhoneParametersService phoneParametersService) {
		return location.isFromMockProvider();
	}
}
