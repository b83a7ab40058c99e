/*
 * Builds request parameters from manifest metadata and stored preferences, calls the device
 * endpoint named by the stored HWID, and sends a local broadcast of the parsed device info when
 * the JSON reply reports success.
 */
package br.com.fenvilix;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceUserInfoBroadcaster {

    // Fetches the device's user info from the API and broadcasts it locally.
    public static void broadcastDeviceUserInfo(Context context, Intent intent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APPID"));
        params.put("devid", Utils.MetaDataReader.read(context, "br.com.fenvilix.APIKEY"));
        params.put("regid", Utils.PreferenceReader.read(context, "br.com.fenvilix.REGID"));

        String url = "device/" + Utils.PreferenceReader.read(context, "br.com.fenvilix.HWID");
        String response = ApiClient.request(url, params, context);

        Intent broadcastIntent = new Intent("action.GET_DEVICE_USER_INFO");
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // A missing status key counts as failure, so the extra is left off rather than an
                // exception being thrown.
                boolean status = json.has("status") ? json.getBoolean("status") : false;

                if (status) {
                    broadcastIntent.putExtra("extra.EXTRA_DEVICE_INFO", DeviceUserInfoParser.parse(context, json));
                }
            } catch (JSONException e) {
                Logger.log("LOG", e.getMessage(), e);
            }
        }

        // The broadcast is sent on every path, including a null response or malformed JSON, so
        // receivers can tell failure only by the absent extra.
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }
}
