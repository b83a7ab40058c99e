package com.cyvavik.umovandroid.service.api;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The business API's agent requests: the agent's profile with its user type, and its place on
 * the default route.
 */
public class AgentApiService {

	private Context context;

	public AgentApiService(Context context) {
		this.context = context;
	}

	public DataResult<Agent> update(Agent agent, String userType) {
		return post("/agent", agent, userType);
	}

	public DataResult<Agent> addAgentOnSshampooRoute(Agent agent, String userType) {
		return post("/route/agent", agent, userType);
	}

	private DataResult<Agent> post(String path, Agent agent, String userType) {
		JsonObject body = new JsonObject();
		body.addProperty("name", agent.getName());
		body.addProperty("alternativeIdentifier", agent.getAlternativeIdentifier());
		body.addProperty("userType", userType);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(new SystemParametersService(context)
					.getSystemParameters().getUrlBusiness() + path).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; in != null && (n = in.read(buffer)) > 0; ) {
				answer.write(buffer, 0, n);
			}
			return new DataResult<Agent>(status == 200, answer.toString("UTF-8"), Collections.singletonList(agent));
		} catch (Exception e) {
			return new DataResult<Agent>(false, e.getMessage(), null);
		}
	}
}
