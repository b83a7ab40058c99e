/*
 * Posts the agent's name, alternative identifier and user type as a JSON object to the business
 * URL from the system parameters. update and addAgentOnSshampooRoute differ only in the path
 * appended to that URL.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.google.gson.JsonObject;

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
		HttpConnector httpConnector = new HttpConnector(context);
		// The body is sent as JSON text, so this header tells the server how to parse it.
		httpConnector.addRequestProperty("Content-Type", "application/json");
		HttpConnectorResult result = httpConnector.connect(new SystemParametersService(context).getSystemParameters().getUrlBusiness() + path,
				body.toString());
		// Success and message come from the HTTP result. The list always holds the agent that was
		// passed in, not one parsed from the response.
		return new DataResult<Agent>(result.isSuccess(), result.getReceivedDataAsString(), Collections.singletonList(agent));
	}
}
