/*
 * Routes each incoming intent by its action to the method that does that work; an intent with any
 * other action is ignored.
 */
package br.com.fenvilix;

import android.app.IntentService;
import android.content.Intent;

import java.util.HashMap;

/**
 * Carries out the SDK's requests one at a time on its worker thread, since each one talks to the
 * push API.
 */
public class FenvilixService extends IntentService {

	public FenvilixService() {
		super("FenvilixService");
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if ("action.REGISTRATION".equals(action)) {
			// The registration value travels in an extra named like the action itself.
			RegistrationService.register(this, intent.getStringExtra("action.REGISTRATION"));
		} else if ("action.OPT_OUT".equals(action)) {
			DeviceOptOut.updateOptOut(this, intent);
		} else if ("action.GET_DEVICE_USER_INFO".equals(action)) {
			DeviceUserInfoBroadcaster.broadcastDeviceUserInfo(this, intent);
		} else if ("action.EVENT".equals(action)) {
			// The map and the keep flag come from EventSender; an intent without the flag is not
			// kept when undelivered.
			ApiClient.request("event", (HashMap<String, String>) intent.getSerializableExtra("extra.VALUE"), this, intent.getBooleanExtra("extra.KEEP", false));
		} else if ("action.SYNC".equals(action)) {
			ServerSync.sync(this);
		}
	}
}
