/*
 * Handles a login started from an NFC tag. The intent must be an NDEF-discovered action, no login
 * may have been made yet, and the login built from the intent must pass validation. If all three
 * hold, forceOnlineLogin and an NFC login type are stamped on the login, and either the SMS
 * two-step action or the user-and-password action is queued, as the login settings choose. Each
 * failed check marks the result for undo; only an invalid intent gives no message.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.cyvavik.smartmobile.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.LoginSettings;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.LoginType;

public class ActionDoLoginWithNFC extends LinkedAction {

	private Intent nfcIntent;
	private boolean forceOnlineLogin;

	public ActionDoLoginWithNFC(Activity activity, Intent nfcIntent, boolean forceOnlineLogin) {
		super(activity);
		this.nfcIntent = nfcIntent;
		this.forceOnlineLogin = forceOnlineLogin;
	}

	@Override
	public void doAction() {
		LoginService loginService = new LoginService(getActivity());
		// The settings are read before the intent is checked but are used only on the path where
		// every check passes.
		LoginSettings loginSettings = loginService.getLoginSettings();
		if (this.isIntentValid()) {
			if (loginService.isFirstLogin()) {
				Login login = loginService.createLoginFromNFCIntent(this.nfcIntent);
				if (loginService.isNFCLoginValid(login)) {
					// The flag is set before branching so that whichever next action is queued
					// sees it.
					login.setForceOnlineLogin(this.forceOnlineLogin);
					if (loginSettings.getTwoStepsSMSAuthenticationWhenUsingNFC()) {
						this.doLoginWithSMS(login);
					} else {
						this.doLoginWithPassword(login);
					}
				} else {
					getResult().setMessage(getActivity().getString(R.string.invalidNFCLoginData));
					getResult().setUndo(true);
				}
			} else {
				getResult().setMessage(getActivity().getString(R.string.loginAlreadyMadeMessageTitle),
						getActivity().getString(R.string.loginAlreadyMadeMessageContent));
				getResult().setUndo(true);
			}
		} else {
			// An invalid or missing intent only undoes this step, without showing any message.
			getResult().setUndo(true);
		}
	}

	private boolean isIntentValid() {
		// A null intent returns false here before getAction is called.
		return this.nfcIntent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(this.nfcIntent.getAction());
	}

	private void doLoginWithSMS(Login login) {
		// The SMS-with-NFC login type records that this two-step login came from a tag.
		login.setLoginType(LoginType.USER_WORKSPACE_SMS_NFC);
		getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
	}

	private void doLoginWithPassword(Login login) {
		login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD_NFC);
		getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {

	}
}
