/*
 * Parses the JSON with a new Gson each call and falls back to a new default instance, so a caller
 * always gets an object of the given class.
 */
package com.cyvavik.umovandroid.component.additionalsettings;

import com.google.gson.Gson;

/**
 * Reads a field's or activity's additional settings, a JSON object, into the given settings class.
 * No settings give the class's defaults.
 */
public final class AdditionalSettingsFactory {

	public static final AdditionalSettingsFactory INSTANCE = new AdditionalSettingsFactory();

	private AdditionalSettingsFactory() {
	}

	public Object createAdditionalSettings(Class<?> settingsClass, String additionalSettings) {
		// Null, empty or blank text skips parsing; JSON null also parses to null and so gives the
		// defaults.
		Object settings = additionalSettings == null || additionalSettings.trim().length() == 0 ? null : new Gson().fromJson(additionalSettings, settingsClass);
		try {
			// newInstance needs an accessible no-argument constructor; if it fails, the error is
			// rethrown as IllegalArgumentException.
			return settings != null ? settings : settingsClass.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
