/*
 * Registers a push registration id with the server and saves what the server sends back.
 * registerWithServer sends device identity and platform details to "device", copies any "alias"
 * and "hwid" from the JSON reply into preferences, stores the regid and sends a local broadcast.
 * startRegistrationService instead passes the regid to FenvilixService under the
 * "action.REGISTRATION" action.
 */
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class RegistrationService {

	public static void register(Context context, String regid) {
		registerWithServer(context, regid);
	}

	public static void startRegistrationService( Context context, String regid ) {
		Intent intent = new Intent(context, FenvilixService.class);
		intent.setAction("action.REGISTRATION");
		intent.putExtra("action.REGISTRATION", regid);
		context.startService(intent);
	}
	
	private static void broadcastRegistration(Context context, DeviceUserInfoParser userInfoParser) {
		Intent broadcast = new Intent( "action.REGISTRATION_RESULT" );
		// A null parser yields a broadcast without device info; registerWithServer never passes
		// null.
		if (userInfoParser != null)
			broadcast.putExtra( "extra.EXTRA_DEVICE_INFO", userInfoParser);
		LocalBroadcastManager.getInstance(context).sendBroadcast( broadcast );
	}
	
	public static void registerWithServer(Context context, String regid) {
		DeviceUserInfoParser userInfoParser = new DeviceUserInfoParser(regid);
		HashMap<String,String> params = new HashMap<String,String>();
		// The previously stored HWID, which a "hwid" in the reply overwrites below.
		params.put("uuid", Utils.PreferenceReader.read(context, "br.com.fenvilix.HWID"));
		params.put("appid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APPID"));
		params.put("devid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APIKEY"));
		params.put("regid", regid);
		params.put("device", Utils.DeviceInfo.getDevice());
		params.put("manufacturer", Utils.DeviceInfo.getManufacturer());
		params.put("framework", Build.VERSION.RELEASE);
		params.put("platformId", "ANDROID");
		params.put("sdk_version", context.getString(R.string.smartp_version));
		try{
			String resp = ApiClient.request( "device", params, context, false);
			// A null reply skips saving and broadcasting, so listeners get no result.
			if (resp != null) {
				JSONObject jdata = new JSONObject(resp);
				Logger.log("LOG", jdata.toString(4));
				if (jdata.has("alias")) {
					userInfoParser.alias = jdata.getString("alias");
					Utils.PreferenceReader.write(context, "br.com.fenvilix.ALIAS", userInfoParser.alias);
				}
				if (jdata.has("hwid")) {
					userInfoParser.hwid = jdata.getString("hwid");
					Utils.PreferenceReader.write(context, "br.com.fenvilix.HWID", userInfoParser.hwid);
				}
				Utils.PreferenceReader.write(context, "br.com.fenvilix.REGID", userInfoParser.regId);
				broadcastRegistration( context, userInfoParser);
			}
		} catch (JSONException e) {
			Logger.log("LOG", e.getMessage(), e);
		}
		// These run even after a null reply or a JSONException.
		PendingSync.flush(context);
		ServerSync.sync(context);
	}

}
