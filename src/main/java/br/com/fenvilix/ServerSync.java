/*
 * Puts the whole set of device tags to the push API as one JSON object, posted as a form whose
 * _method names PUT.
 */
package br.com.fenvilix;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ServerSync {

	// Sends every stored device tag to the push API; nothing is sent while there is none.
	public static void sync(Context context) {
		Map<String, ?> tags = PreferenceStore.getAll(context);
		if (tags.isEmpty()) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uuid", Utils.PreferenceReader.read(context, "br.com.fenvilix.HWID"));
		params.put("appid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APPID"));
		params.put("devid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APIKEY"));
		params.put("regid", Utils.PreferenceReader.read(context, "br.com.fenvilix.REGID"));
		params.put("tags", new JSONObject(tags).toString());
		params.put("_method", "PUT");
		// Keeping is off, so a failed tags update is not queued; the next saved tag sends the full
		// set again.
		ApiClient.request("device/tags", params, context, false);
	}
}
