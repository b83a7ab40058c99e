/*
 * Thin facade over the shared AuthClient. Each method forwards its arguments to one client call
 * and returns the client's response unchanged, keeping no state of its own. Callers judge the
 * outcome with isSuccessfulResponse. The business flow takes two calls:
 * getAuthorizationCodeForBusiness with a token, then authorizeCodeForBusiness with an
 * authorization code.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import me.umov.auth.client.AuthClient;
import me.umov.auth.client.model.AuthResponse;
import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.model.SignUpRequest;
import me.umov.auth.client.model.SignUpResponse;
import me.umov.auth.client.model.SocialLoginResponse;
import me.umov.auth.client.types.ModuleType;

/**
 * Talks to the sign-in service through its auth client: logins, sign-ups, Facebook links,
 * password recovery, SMS codes, authorisation codes of the web modules and the business JWT.
 */
public class AuthService {

	/**
	 * Taken once per instance from AuthClient.getInstance().
	 */
	private final AuthClient client = AuthClient.getInstance();

	public AuthService(Context context) {
	}

	public boolean isSuccessfulResponse(AuthResponse response) {
		// A null response counts as unsuccessful, just like one that reports failure.
		return response != null && response.isSuccess();
	}

	public LoginResponse loginUmovme(String workspace, String login, String password) {
		return client.login(workspace, login, password);
	}

	public LoginResponse loginFacebook(String workspace, String facebookToken) {
		return client.loginFacebook(workspace, facebookToken);
	}

	public SocialLoginResponse bindUserFacebookAccount(String token, String facebookToken) {
		return client.bindFacebook(token, facebookToken);
	}

	public SocialLoginResponse unbindUserFacebookAccount(String token) {
		return client.unbindFacebook(token);
	}

	public SignUpResponse signUp(SignUpRequest request) {
		return client.signUp(request);
	}

	public SignUpResponse signUpWithFacebook(String workspace, String login, String password, String name, String email,
			String city, String state, String facebookToken, boolean memorizePassword) {
		// Builds the same kind of SignUpRequest that signUp accepts, filling each public field
		// from the arguments, and sends it through the same client call.
		SignUpRequest request = new SignUpRequest();
		request.workspace = workspace;
		request.login = login;
		request.password = password;
		request.name = name;
		request.email = email;
		request.city = city;
		request.state = state;
		request.facebookToken = facebookToken;
		request.memorizePassword = memorizePassword;
		return client.signUp(request);
	}

	public SignUpResponse signUpGuestUser(String workspace) {
		// Only the workspace is passed; no login or password is sent.
		return client.signUpGuest(workspace);
	}

	public LoginResponse recoverPasswordByEmail(String workspace, String login) {
		return client.recoverPasswordByEmail(workspace, login);
	}

	public LoginResponse sendSMSCode(String workspace, String login) {
		return client.sendSMSCode(workspace, login);
	}

	public LoginResponse resetPasswordUsingSMS(String workspace, String login, String code, String password, String passwordConfirmation) {
		return client.resetPasswordUsingSMS(workspace, login, code, password, passwordConfirmation);
	}

	public LoginResponse getAuthorizationCodeByModuleType(String token, ModuleType moduleType) {
		return client.getAuthorizationCode(token, moduleType);
	}

	public LoginResponse getAuthorizationCodeForBusiness(String token) {
		// Fixes the module type to ModuleType.BUSINESS.
		return getAuthorizationCodeByModuleType(token, ModuleType.BUSINESS);
	}

	public LoginResponse authorizeCodeForBusiness(String authorizationCode) {
		// No token is sent here, only the code.
		return client.authorizeCode(authorizationCode);
	}
}
