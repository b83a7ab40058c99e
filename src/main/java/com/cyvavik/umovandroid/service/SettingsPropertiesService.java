/*
 * Loads the bundled raw properties resource on every call and maps its keys onto a new
 * SettingsProperties object, including the nested login settings. Strings default to empty and
 * flags to false when their key is missing. Nothing is cached, so callers such as LoginService
 * read the resource again each time.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.model.SettingsProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings the app is built with from res/raw/settings.properties (keys named as the
 * SettingsProperties fields).
 */
public class SettingsPropertiesService {

	private Context context;

	public SettingsPropertiesService(Context context) {
		this.context = context;
	}

	public SettingsProperties getSettingsProperties() {
		Properties properties = new Properties();
		try {
			// The inner finally closes the stream even when loading fails. Any read error becomes
			// an IllegalStateException, so callers never receive partly filled settings.
			InputStream input = context.getResources().openRawResource(R.raw.settings);
			try {
				properties.load(input);
			} finally {
				input.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("settings.properties unreadable", e);
		}
		SettingsProperties settings = new SettingsProperties();
		// Missing keys give an empty string, never null, so these values can be tested for
		// emptiness directly.
		settings.setCompilation(properties.getProperty("compilation", ""));
		settings.setEnvironment(properties.getProperty("environment", ""));
		settings.setDefaultWorkspace(properties.getProperty("defaultWorkspace", ""));
		settings.setUserPlaceholderOfSignup(properties.getProperty("userPlaceholderOfSignup", ""));
		settings.setUserLoginPlaceHolderOnSignUp(properties.getProperty("userLoginPlaceHolderOnSignUp", ""));
		settings.setEmailPlaceHolderOnSignUp(properties.getProperty("emailPlaceHolderOnSignUp", ""));
		settings.setShowPasswordFieldInSignUpFacebook(flag(properties, "showPasswordFieldInSignUpFacebook"));
		settings.setShowCityFieldIndSignUpFacebook(flag(properties, "showCityFieldIndSignUpFacebook"));
		settings.setShowStateFieldInSignUpFacebook(flag(properties, "showStateFieldInSignUpFacebook"));
		settings.setHideEnvironmentField(flag(properties, "hideEnvironmentField"));
		settings.setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(flag(properties, "useEmailAsLoginAndAlternativeIdentifierOnSignUp"));
		settings.setShowExtraDataSignup(flag(properties, "showExtraDataSignup"));
		settings.setMemorizeUserPasswordOnSignUpApiRequest(flag(properties, "memorizeUserPasswordOnSignUpApiRequest"));
		settings.setNotShowLoginScreen(flag(properties, "notShowLoginScreen"));
		// These two flags go into the LoginSettings object the settings already hold, not onto the
		// settings themselves.
		settings.getLoginSettings().setAuthenticationByFacebook(flag(properties, "authenticationByFacebook"));
		settings.getLoginSettings().setTwoStepsSMSAuthenticationWhenUsingNFC(flag(properties, "twoStepsSMSAuthenticationWhenUsingNFC"));
		return settings;
	}

	public boolean isNotShowLoginScreen() {
		// Reloads and parses the whole resource to answer one flag.
		return getSettingsProperties().isNotShowLoginScreen();
	}

	private boolean flag(Properties properties, String key) {
		// Only "true", in any letter case, gives true. For example, "yes" or "1" give false.
		return Boolean.parseBoolean(properties.getProperty(key, "false"));
	}
}
