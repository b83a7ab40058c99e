/*
 * Builds an analytics event's parameters, first the device and app identifiers and then the
 * event's own fields, and hands them to FenvilixService as a serializable map.
 */
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

class EventSender {

	/**
	 * Hands the event to FenvilixService, which posts it to the push API off the main thread. With
	 * keepIfUndelivered, an event that cannot be delivered waits in PendingSync.
	 */
	public static void send(Context context, String category, String action, String label, String value, String tag, String data, boolean keepIfUndelivered) {
		// Fields left null stay in the map but are dropped by ApiClient's encoding, so the request
		// carries only the fields given.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uuid", Utils.PreferenceReader.read(context, "br.com.fenvilix.HWID"));
		params.put("appid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APPID"));
		params.put("devid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APIKEY"));
		params.put("regid", Utils.PreferenceReader.read(context, "br.com.fenvilix.REGID"));
		params.put("category", category);
		params.put("action", action);
		params.put("label", label);
		params.put("value", value);
		params.put("tag", tag);
		params.put("data", data);
		Intent intent = new Intent(context, FenvilixService.class).setAction("action.EVENT");
		intent.putExtra("extra.VALUE", params);
		intent.putExtra("extra.KEEP", keepIfUndelivered);
		// startService only queues the intent, and the post runs later on the service's worker
		// thread, so the caller gets no result.
		context.startService(intent);
	}
}
