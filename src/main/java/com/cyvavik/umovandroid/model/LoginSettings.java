/*
 * Two login switches, both false unless set; the getters use the get prefix rather than is.
 * SettingsProperties creates one instance of this class and hands it out through getLoginSettings.
 */
package com.cyvavik.umovandroid.model;

/**
 * The login options of the settings properties.
 */
public class LoginSettings {

	private boolean authenticationByFacebook;
	private boolean twoStepsSMSAuthenticationWhenUsingNFC;

	public boolean getAuthenticationByFacebook() {
		return authenticationByFacebook;
	}

	public void setAuthenticationByFacebook(boolean authenticationByFacebook) {
		this.authenticationByFacebook = authenticationByFacebook;
	}

	public boolean getTwoStepsSMSAuthenticationWhenUsingNFC() {
		return twoStepsSMSAuthenticationWhenUsingNFC;
	}

	public void setTwoStepsSMSAuthenticationWhenUsingNFC(boolean twoStepsSMSAuthenticationWhenUsingNFC) {
		this.twoStepsSMSAuthenticationWhenUsingNFC = twoStepsSMSAuthenticationWhenUsingNFC;
	}
}
