/*
 * Keeps undelivered requests as a JSON array of path-and-params objects in one preference string.
 * add appends under the class lock. flush takes the whole array and clears the preference under
 * that same lock, then resends outside it through ApiClient with keeping on, so each request that
 * fails again is appended once more by add.
 */
package br.com.fenvilix;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests that could not be delivered, kept in the preference br.com.fenvilix.PENDING until the
 * next registration flushes them.
 */
class PendingSync {

	static synchronized void add(Context context, String path, HashMap<String, String> params) {
		try {
			JSONArray pending = read(context);
			pending.put(new JSONObject().put("path", path).put("params", new JSONObject(params)));
			Utils.PreferenceReader.write(context, "br.com.fenvilix.PENDING", pending.toString());
		} catch (JSONException e) {
			Logger.log("LOG", e.getMessage(), e);
		}
	}

	// Sends each kept request again; one that still fails is kept again.
	public static void flush(Context context) {
		JSONArray pending;
		synchronized (PendingSync.class) {
			pending = read(context);
			// Writing null removes the key, so read starts from an empty array. Clearing before
			// the resend keeps whatever add appends meanwhile, the failures of this flush
			// included.
			Utils.PreferenceReader.write(context, "br.com.fenvilix.PENDING", null);
		}
		for (int i = 0; i < pending.length(); i++) {
			JSONObject request = pending.optJSONObject(i);
			JSONObject stored = request.optJSONObject("params");
			HashMap<String, String> params = new HashMap<String, String>();
			for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
				String key = keys.next();
				// optString hands every stored value back as a string.
				params.put(key, stored.optString(key));
			}
			ApiClient.request(request.optString("path"), params, context, true);
		}
	}

	private static JSONArray read(Context context) {
		try {
			String pending = Utils.PreferenceReader.read(context, "br.com.fenvilix.PENDING");
			return pending == null ? new JSONArray() : new JSONArray(pending);
		} catch (JSONException e) {
			Logger.log("LOG", e.getMessage(), e);
			return new JSONArray();
		}
	}
}
