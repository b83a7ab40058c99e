/*
 * Wraps a push-notification library behind a lazily created singleton that keeps the first context
 * it receives. enableFenviLix registers the device with PushManager only when the system
 * parameters enable push notifications. The receiver reacts to the registration result by saving
 * the current agent's tags. registerFenviLixBroadcastReceiver must run before that result is
 * broadcast, or setTags is not triggered. stopReceivingPushs only turns the stored receive flag
 * off.
 */
package com.cyvavik.umovandroid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import br.com.fenvilix.DeviceUserInfoParser;
import br.com.fenvilix.PushManager;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SettingsProperties;

public class FenviLixService {
	private static FenviLixService instance;
	private Context context;
	private SystemParametersService systemParameters;
	private BroadcastReceiver receiver;

	/**
	 * The context from the first call is kept for the life of the singleton; contexts passed on
	 * later calls are ignored.
	 */
	public static FenviLixService getInstance(Context context) {
		if (instance == null) {
			instance = new FenviLixService(context);
		}
		return instance;
	}

	private FenviLixService(Context context) {
		this.context = context;
		this.systemParameters = new SystemParametersService(this.context);
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("action.REGISTRATION_RESULT")) {
					try {
						DeviceUserInfoParser info = intent.getParcelableExtra("extra.EXTRA_DEVICE_INFO");
						// Tags are saved only when the result carries device info; any exception
						// here is printed and swallowed.
						if (info != null) {
							setTags();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	public void registerFenviLixBroadcastReceiver() {
		LocalBroadcastManager.getInstance(context).registerReceiver(this.receiver, new IntentFilter("action.REGISTRATION_RESULT"));
	}

	public void enableFenviLix() {
		if (this.systemParameters.getSystemParameters().isEnablePushNotification()) {
			try {
				PushManager.register(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setTags() {
		SettingsProperties settingsProperties = new SettingsPropertiesService(this.context).getSettingsProperties();
		Agent currentAgent = new AgentService(this.context).getCurrentAgent();
		// Nothing is saved unless the current agent's id is positive.
		if(currentAgent.getId() > 0) {
			try {
				PushManager.saveBoolean(context, "receiveNotifications", true);
				// Element 1 of getLoginAndWorkspace() is the value stored under the workspace key.
				PushManager.saveString(context, "workspace", currentAgent.getLoginAndWorkspace()[1]);
				PushManager.saveString(context, "agentId", String.valueOf(currentAgent.getCentralId()));
				PushManager.saveString(context, "environment", settingsProperties.getEnvironment());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stopReceivingPushs() {
		try {
			PushManager.saveBoolean(context, "receiveNotifications", false);
		} catch (Exception e) {
			// Not treating error
		}
	}
}
