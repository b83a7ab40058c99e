package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.SaveAndRestoreUmovContext;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Base of the app's screens. The services are set before onCreateBusiness, where a screen builds
 * itself. The screen in front is the current one of ViewController and gets the NFC tags read
 * meanwhile; the value read is kept in the application. The back key runs the back action.
 */
public abstract class TTActivityBase extends Activity {

	protected CustomThemeService customThemeService;
	protected FeatureToggleService featureToggleService;
	protected SystemParametersService systemParametersService;

	private Handler handler;
	private LinkedAction backAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(Looper.getMainLooper());
		customThemeService = new CustomThemeService(this);
		featureToggleService = new FeatureToggleService(this);
		systemParametersService = new SystemParametersService(this);
		// A screen recreated by Android (the process may have died) gets the execution state back
		// before it builds itself.
		if (savedInstanceState != null) {
			new SaveAndRestoreUmovContext(savedInstanceState, this).restore(TaskExecutionManager.getInstance(),
					FieldsPagesManager.getInstance(), ExpressionsController.getInstance(this));
		}
		onCreateBusiness(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		new SaveAndRestoreUmovContext(outState, this).save(TaskExecutionManager.getInstance(), FieldsPagesManager.getInstance(),
				ExpressionsController.getInstance(this));
	}

	public abstract void onCreateBusiness(Bundle savedInstanceState);

	/**
	 * A screen that only passes something on in onCreate does not become the current screen.
	 */
	protected boolean isOnlyDoOnCreate() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!isOnlyDoOnCreate()) {
			ViewController.setCurrentActivity(this);
			NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			if (nfcAdapter != null) {
				Intent intent = new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				nfcAdapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_MUTABLE), null, null);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		if (nfcAdapter != null && !isOnlyDoOnCreate()) {
			nfcAdapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * An NFC tag read: the text of its first NDEF record, or else the tag id in hexadecimal.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
		if (messages != null && messages.length > 0) {
			getUMovApplication().setNFCCollectedValue(readText(((NdefMessage) messages[0]).getRecords()[0]));
		} else if (tagId != null) {
			StringBuilder hex = new StringBuilder();
			for (byte b : tagId) {
				hex.append(String.format("%02X", b));
			}
			getUMovApplication().setNFCCollectedValue(hex.toString());
		}
	}

	private String readText(NdefRecord record) {
		byte[] payload = record.getPayload();
		if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
			// Status byte: bit 7 tells UTF-16, bits 0-5 the length of the language code after it.
			int start = 1 + (payload[0] & 0x3F);
			return new String(payload, start, payload.length - start, (payload[0] & 0x80) != 0 ? StandardCharsets.UTF_16 : StandardCharsets.UTF_8);
		}
		return new String(payload, StandardCharsets.UTF_8);
	}

	@Override
	public void onBackPressed() {
		if (backAction != null) {
			backAction.execute();
		} else {
			super.onBackPressed();
		}
	}

	public void setBackAction(LinkedAction action) {
		this.backAction = action;
	}

	public Handler getHandler() {
		return handler;
	}

	public Activity getActivity() {
		return this;
	}

	public UMovApplication getUMovApplication() {
		return (UMovApplication) getApplication();
	}

	public CustomThemeService getCustomThemeService() {
		return customThemeService;
	}

	public Agent getCurrentAgent() {
		return new AgentService(this).getCurrentAgent();
	}
}
