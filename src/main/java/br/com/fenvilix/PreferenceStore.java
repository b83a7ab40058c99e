/*
 * Every save of a tag starts a sync, and that sync sends all stored tags, not just the one
 * changed.
 */
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The device tags, kept in their own preference file. A saved tag is handed to FenvilixService,
 * which sends the tags to the push API off the main thread.
 */
class PreferenceStore {

	public static void saveBoolean(Context context, String key, Boolean value) {
		// apply writes to disk later but updates the in-memory preferences at once, so the sync
		// that follows already sees the new value.
		tags(context).edit().putBoolean(key, value).apply();
		sync(context);
	}

	public static void saveString(Context context, String key, String value) {
		tags(context).edit().putString(key, value).apply();
		sync(context);
	}

	static Map<String, ?> getAll(Context context) {
		return tags(context).getAll();
	}

	private static SharedPreferences tags(Context context) {
		return context.getSharedPreferences("br.com.fenvilix.TAGS", Context.MODE_PRIVATE);
	}

	private static void sync(Context context) {
		context.startService(new Intent(context, FenvilixService.class).setAction("action.SYNC"));
	}
}
