/*
 * Writes SDK log lines to logcat, at debug level or at error level with a throwable;
 * String.valueOf turns a null message, often an exception's, into the text "null".
 */
package br.com.fenvilix;

import android.util.Log;

class Logger {
	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void log(String tag, String message, Throwable throwable) {
		Log.e(tag, String.valueOf(message), throwable);
	}
}
