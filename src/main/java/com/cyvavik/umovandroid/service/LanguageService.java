/*
 * Resolves display texts from the app's string resources and reads the locale stored in the system
 * parameters, building a new SystemParametersService from the saved context on each call.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Texts the screens show by key, such as "general.ok". A key is looked up as the string resource
 * of the same name with dots written as underscores ("general_ok"). A key with no such resource is
 * returned as it is.
 */
public class LanguageService {

	private Context context;

	public LanguageService(Context context) {
		this.context = context;
	}

	/**
	 * The locale of the system parameters, as the web modules are told it (e.g. "pt_BR").
	 */
	public String getLocaleSavedOnSystemParameters() {
		return new SystemParametersService(context).getSystemParameters().getLocale();
	}

	public static String getValue(Context context, String key) {
		// getIdentifier returns 0 when no resource matches. For example, "general.ok" is looked up
		// as "general_ok" among this app's string resources.
		int id = context.getResources().getIdentifier(key.replace('.', '_'), "string", context.getPackageName());
		return id == 0 ? key : context.getString(id);
	}
}
