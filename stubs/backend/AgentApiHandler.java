/*
 * Stand-in for the business API's agent requests (<business>/agent, <business>/route/agent): keeps
 * the agents it is sent, with their user type, and the agents put on the default route.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AgentApiHandler implements HttpHandler {

	public static final Map<String, JsonObject> agents = new ConcurrentHashMap<String, JsonObject>();
	public static final List<String> route = new ArrayList<String>();

	/** Serves the agent requests on the given backend, under the business API's path. */
	public static void register(BackendServer server) {
		server.handle(SyncBackend.BUSINESS + "/agent", new AgentApiHandler());
		server.handle(SyncBackend.BUSINESS + "/route/agent", new AgentApiHandler());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		JsonObject agent = JsonParser.parseString(BackendServer.readBody(exchange)).getAsJsonObject();
		String id = agent.has("alternativeIdentifier") ? agent.get("alternativeIdentifier").getAsString() : "";
		if (id.isEmpty() || !agent.has("userType")) {
			BackendServer.reply(exchange, 400, "alternativeIdentifier and userType are required");
		} else if (exchange.getRequestURI().getPath().contains("/route/")) {
			synchronized (route) {
				route.add(id);
			}
			BackendServer.reply(exchange, 200, "added to the route");
		} else {
			agents.put(id, agent);
			BackendServer.reply(exchange, 200, "updated");
		}
	}
}
