/*
 * Reads the SDK's settings from the app's default preferences and from the manifest's application
 * meta-data, and names the device model and maker from Build.
 */
package br.com.fenvilix;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

class Utils {

	// The SDK's settings (HWID, REGID, ALIAS, APIURL) live in the app's default preferences.
	static class PreferenceReader {
		public static String read(Context context, String key) {
			// A key never written answers null, and so does a key removed by writing null.
			return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		}

		public static void write(Context context, String key, String value) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
		}
	}

	// Values of the manifest's <application><meta-data> entries (APPID, APIKEY).
	static class MetaDataReader {
		public static String read(Context context, String key) {
			try {
				Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
				// Bundle.getString answers null for a value that is not a string, so a number
				// given in the manifest reads as null here.
				return metaData == null ? null : metaData.getString(key);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
	}

	static class DeviceInfo {
		public static String getDevice() {
			return Build.MODEL;
		}

		public static String getManufacturer() {
			return Build.MANUFACTURER;
		}
	}
}
