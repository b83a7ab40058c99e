/*
 * Creates Login objects for each way of entering and decides which logins must be checked by the
 * server. Settings come from the bundled properties through SettingsPropertiesService. The
 * first-login check comes from the stored current agent through AgentService. Both services are
 * built anew on every call, so nothing is cached between calls.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.LoginSettings;
import com.cyvavik.umovandroid.type.LoginType;

import java.nio.charset.StandardCharsets;

/**
 * Builds logins (automatic, from an NFC tag, back to the login screen) and answers the questions
 * the login flows ask.
 */
public class LoginService {

	private Context context;

	public LoginService(Context context) {
		this.context = context;
	}

	public LoginSettings getLoginSettings() {
		return new SettingsPropertiesService(context).getSettingsProperties().getLoginSettings();
	}

	public Login createLogin(String fullLogin, String password) {
		return new Login(fullLogin, password);
	}

	public Login createLoginForAutomaticAuthentication() {
		// Only the default workspace from the bundled settings is set; the other two arguments
		// stay null. The AUTOMATIC type records how this login was made.
		Login login = new Login(null, new SettingsPropertiesService(context).getSettingsProperties().getDefaultWorkspace(), null);
		login.setLoginType(LoginType.AUTOMATIC);
		return login;
	}

	/**
	 * The tag holds NDEF text records: the full login ("<user>.<workspace>"), then, optionally,
	 * the password.
	 */
	public Login createLoginFromNFCIntent(Intent intent) {
		// Only the first two text records are kept, in tag order: index 0 is the full login and
		// index 1 the password. A tag with a single text record leaves the password null.
		String[] texts = new String[2];
		Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
		int count = 0;
		// A null extra (no NDEF messages) skips both loops and yields a Login built from two
		// nulls.
		for (int m = 0; messages != null && m < messages.length; m++) {
			for (NdefRecord record : ((NdefMessage) messages[m]).getRecords()) {
				if (count < texts.length && record.getTnf() == NdefRecord.TNF_WELL_KNOWN
						&& java.util.Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
					byte[] payload = record.getPayload();
					// In an NDEF text record the first byte is a status byte, and its low six bits
					// give the length of the language code. The text starts after that code. For
					// example, status 0x02 followed by "en" puts the text at offset 3.
					int languageLength = payload[0] & 0x3F;
					texts[count++] = new String(payload, 1 + languageLength, payload.length - 1 - languageLength,
							StandardCharsets.UTF_8).trim();
				}
			}
		}
		return new Login(texts[0], texts[1]);
	}

	public boolean isNFCLoginValid(Login login) {
		// The password is not checked, since a tag may carry only the login.
		return !TextUtils.isEmpty(login.getUser()) && !TextUtils.isEmpty(login.getWorkspace());
	}

	/**
	 * True while no agent has logged in on this device: the first login is the only one allowed
	 * from a login screen.
	 */
	public boolean isFirstLogin() {
		return TextUtils.isEmpty(new AgentService(context).getCurrentAgent().getLogin());
	}

	/**
	 * The first login (nothing stored to check against) and a forced one go to the server.
	 */
	public boolean mustLoginBeOnline(Login login) {
		return login.isForceOnlineLogin() || isFirstLogin();
	}
}
