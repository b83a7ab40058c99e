/*
 * Stand-in for the Facebook Android SDK 3 (com.facebook.Session): a session that opens with a
 * locally generated access token for the Facebook account a run or test signed in with
 * (signInAs); with none, the login fails as when the user cancels it. The Graph "me" data of
 * each issued token is kept for Request and for the auth client stand-in.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static final Map<String, JSONObject> usersByToken = new ConcurrentHashMap<String, JSONObject>();
	private static volatile JSONObject signedInUser;
	private static volatile Session activeSession;

	private final CopyOnWriteArrayList<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();
	private volatile SessionState state = SessionState.CREATED;
	private volatile String accessToken;

	/**
	 * The activity is ignored here, while the SDK's constructor uses the context to find the app's
	 * Facebook application ID.
	 */
	public Session(Activity activity) {
	}

	/** The Facebook account (Graph "me" fields: id, name, email, location) the next login uses; null: the login is cancelled. */
	public static void signInAs(JSONObject me) {
		signedInUser = me;
	}

	/** The Graph "me" data of an issued access token, or null for a token Facebook never issued. */
	public static JSONObject getUserOfAccessToken(String accessToken) {
		return accessToken == null ? null : usersByToken.get(accessToken);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Opens synchronously without any login dialog and ignores allowLoginUI, while the SDK opens
	 * asynchronously through Facebook's login UI.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.addCallback(callback);
		session.setState(SessionState.OPENING, null);
		JSONObject me = signedInUser;
		if (me == null) {
			session.setState(SessionState.CLOSED_LOGIN_FAILED, new Exception("Log in attempt aborted."));
		} else {
			session.accessToken = "fb" + UUID.randomUUID().toString().replace("-", "");
			usersByToken.put(session.accessToken, me);
			session.setState(SessionState.OPENED, null);
		}
		return session;
	}

	/** Reopens with an access token issued before; an unknown token leaves it unopened. */
	void restore(String token) {
		if (getUserOfAccessToken(token) != null) {
			accessToken = token;
			state = SessionState.OPENED;
		}
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : callbacks) {
			callback.call(this, newState, exception);
		}
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null) {
			callbacks.addIfAbsent(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public SessionState getState() {
		return state;
	}

	/** The login opens at once here, so no Facebook login activity result is ever pending. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
