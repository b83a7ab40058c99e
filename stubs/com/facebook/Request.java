/*
 * Stand-in for the Facebook Android SDK 3 (com.facebook.Request): the Graph "me" request,
 * answered from the data of the account the session's access token was issued for, limited to
 * the "fields" parameter (the id always comes along).
 */
package com.facebook;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;
	private Bundle parameters = new Bundle();

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Answered locally from the "me" data Session keeps for the access token, unlike the SDK,
	 * which sends an HTTP request to the Graph API.
	 */
	public Response executeAndWait() {
		JSONObject me = session == null ? null : Session.getUserOfAccessToken(session.getAccessToken());
		GraphUser user = null;
		if (me != null) {
			JSONObject answer = new JSONObject();
			String fields = parameters.getString("fields");
			try {
				answer.put("id", me.opt("id"));
				for (String field : TextUtils.isEmpty(fields) ? new String[] { "name" } : fields.split(",")) {
					if (me.has(field.trim())) {
						answer.put(field.trim(), me.get(field.trim()));
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			user = new GraphObject.Impl(answer);
		}
		Response response = new Response(user);
		if (callback != null) {
			callback.onCompleted(user, response);
		}
		return response;
	}
}
