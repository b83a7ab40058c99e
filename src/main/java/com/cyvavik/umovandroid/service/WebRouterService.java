/*
 * Builds what the web route planner is opened with. This is an authorisation code obtained from
 * AuthService with the current agent's token, plus a JSON document holding the device coordinates
 * and the schedules.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import me.umov.auth.client.model.LoginResponse;
import me.umov.auth.client.types.ModuleType;

/**
 * What the web route planner is opened with: an authorisation code for its module and the
 * schedules to route, from the device position.
 */
public class WebRouterService {

	private Context context;

	public WebRouterService(Context context) {
		this.context = context;
	}

	/**
	 * "" when the sign-in service gives no code.
	 */
	public String getAuthorizationCodeForWebRouterModule() {
		LoginResponse response = new AuthService(context).getAuthorizationCodeByModuleType(
				new AgentService(context).getCurrentAgent().getToken(), ModuleType.WEB_ROUTER);
		// Any unsuccessful response gives the empty string.
		return response.isSuccess() ? response.getAuthorizationCode() : "";
	}

	public String serializeWebRouterDataToJson(List<WebRouterSchedule> schedules, String coordinates) {
		Gson gson = new Gson();
		JsonObject data = new JsonObject();
		data.addProperty("coordinates", coordinates);
		// Produces {"coordinates": ..., "schedules": [...]}. The coordinates stay the string that
		// was passed in, and Gson serialises each schedule from its fields.
		data.add("schedules", gson.toJsonTree(schedules));
		return gson.toJson(data);
	}
}
