/*
 * Reports the device's opt-out choice to the server by sending stored device ids, manifest app
 * keys and a "block" flag to "device/optout" as a PUT-style request.
 */
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

class DeviceOptOut {
	
	public static void updateOptOut(Context context, Intent intent) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("uuid", Utils.PreferenceReader.read(context, "br.com.fenvilix.HWID"));
		params.put("appid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APPID"));
		params.put("devid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APIKEY"));
		params.put("regid", Utils.PreferenceReader.read(context, "br.com.fenvilix.REGID"));
		// A missing extra counts as false, so the server receives "0".
		params.put("block", intent.getBooleanExtra("extra.VALUE", false) ? "1" : "0");
		params.put("_method", "PUT");
		ApiClient.request("device/optout", params, context, false);
	}

}
