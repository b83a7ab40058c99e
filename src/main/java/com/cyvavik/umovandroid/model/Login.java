/*
 * Holds a login attempt's user, workspace, password, optional token and login type, plus a flag to
 * force online login. The two-argument constructor splits a full login at its last dot, and
 * getFullLogin joins the parts again.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.LoginType;

/**
 * A login attempt. The full login is "<user>.<workspace>"; the workspace is the part after the
 * last dot, so a user may itself hold dots (an e-mail).
 */
public class Login {

	private String user;
	private String workspace;
	private String password;
	private String token;
	private LoginType loginType;
	private boolean forceOnlineLogin;

	public Login(String fullLogin, String password) {
		this.password = password;
		// A null fullLogin leaves user and workspace null.
		if (fullLogin != null) {
			// lastIndexOf picks the last dot. "first.last.ws" gives user "first.last" and
			// workspace "ws"; "bob", with no dot, gives user "bob" and workspace "".
			int dot = fullLogin.lastIndexOf('.');
			this.user = dot < 0 ? fullLogin : fullLogin.substring(0, dot);
			this.workspace = dot < 0 ? "" : fullLogin.substring(dot + 1);
		}
	}

	public Login(String user, String workspace, String password) {
		this.user = user;
		this.workspace = workspace;
		this.password = password;
	}

	public String getFullLogin() {
		// Always inserts a dot, so a login built from "bob" comes back as "bob.", and null parts
		// print as "null".
		return user + "." + workspace;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getWorkspace() {
		return workspace;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(LoginType loginType) {
		this.loginType = loginType;
	}

	public boolean isForceOnlineLogin() {
		return forceOnlineLogin;
	}

	public void setForceOnlineLogin(boolean forceOnlineLogin) {
		this.forceOnlineLogin = forceOnlineLogin;
	}
}
