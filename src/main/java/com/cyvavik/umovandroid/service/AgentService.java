/*
 * Reads and writes the current agent through AgentDAO. Every change goes through update, which
 * creates the row when none exists yet, so callers do not need to know whether an agent was
 * already stored.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.type.LoginType;

import java.util.Date;
import java.util.List;

/**
 * The agent using the device. AGENT holds one row, the current agent.
 */
public class AgentService extends CrudService<Agent> {

	public AgentService(Context context) {
		super(new AgentDAO(context));
	}

	/**
	 * The stored agent, or a new one (id 0, no login) while none is stored.
	 */
	public Agent getCurrentAgent() {
		List<Agent> agents = retrieveAll().getQueryResult();
		// Only the first row is used; any further rows are ignored.
		return agents.isEmpty() ? new Agent() : agents.get(0);
	}

	/**
	 * Logged in means an agent with a login is stored.
	 */
	public static boolean isAgentLogged() {
		// Because the method is static, it builds its own service from the application instance.
		Agent agent = new AgentService(UMovApplication.getInstance()).getCurrentAgent();
		// Both conditions are needed: a stored row with an empty login still counts as not logged
		// in.
		return agent.getId() > 0 && !TextUtils.isEmpty(agent.getLogin());
	}

	/**
	 * Stores the agent, creating its row the first time.
	 */
	@Override
	public DataResult<Agent> update(Agent agent) {
		// createOrUpdate checks for an existing row first, so even a fresh Agent gets stored.
		return createOrUpdate(agent);
	}

	public boolean isStemacEnvironment() {
		// Compares the second element of getLoginAndWorkspace() with a fixed name, ignoring case.
		// It throws if that array has fewer than two elements.
		return "stemac".equalsIgnoreCase(getCurrentAgent().getLoginAndWorkspace()[1]);
	}

	public void setAgentAsVisitor(Agent agent) {
		agent.setLoginType(LoginType.VISITOR);
		// Goes through update, so the visitor login type is stored even for an agent that has no
		// row yet.
		update(agent);
	}

	public void updateLastCapturedGeocoordinatesOnAgent(Location location) {
		Agent agent = getCurrentAgent();
		// The agent is read fresh first, so its other fields keep their stored values. Coordinates
		// are stored as decimal strings and the capture time as DateFormatter's internal string.
		agent.setLastCapturedLatitude(String.valueOf(location.getLatitude()));
		agent.setLastCapturedLongitude(String.valueOf(location.getLongitude()));
		agent.setLastDateAndTimeGeocoordinatesCapture(new DateFormatter().convertDateAndTimeToStringInternalFormat(new Date()));
		update(agent);
	}
}
