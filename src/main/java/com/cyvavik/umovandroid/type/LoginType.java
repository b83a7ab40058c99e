package com.cyvavik.umovandroid.type;

/**
 * How an agent logged in: with user and password (typed or read from an NFC tag), with an SMS
 * code after an NFC read, with Facebook, as a visitor (guest user) or automatically.
 */
public enum LoginType {
	USER_WORKSPACE_PASSWORD, USER_WORKSPACE_PASSWORD_NFC, USER_WORKSPACE_SMS_NFC, FACEBOOK, VISITOR, AUTOMATIC
}
