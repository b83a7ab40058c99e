/*
 * Stand-in for the push API that the fenvilix SDK (br.com.fenvilix.ApiClient) calls under "push/":
 * it registers devices and keeps, in memory, each device's data, opt-out block, tags and events.
 * GET push/device/<hwid> answers all it holds on that device.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PushApi implements HttpHandler {

    private static final String NOT_KNOWN = "{\"status\":false}";
    private static final String DONE = "{\"status\":true}";

    private final Gson gson = new Gson();
    private final Map<String, Map<String, Object>> devices = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/push/".length());
        boolean get = "GET".equals(exchange.getRequestMethod());
        Map<String, String> params = parse(get ? exchange.getRequestURI().getRawQuery() : BackendServer.readBody(exchange));
        boolean put = "PUT".equals(params.get("_method"));
        String answer;
        synchronized (this) {
            Map<String, Object> device = devices.get(get ? path.substring(path.indexOf('/') + 1) : params.get("uuid"));
            if (!get && path.equals("device")) {
                answer = register(device, params);
            } else if (get && path.startsWith("device/")) {
                answer = device == null ? NOT_KNOWN : gson.toJson(device);
            } else if (put && path.equals("device/optout")) {
                answer = device == null ? NOT_KNOWN : update(device, "block", params.get("block"));
            } else if (put && path.equals("device/tags")) {
                answer = device == null ? NOT_KNOWN : tags(device, params.get("tags"));
            } else if (!get && path.equals("event")) {
                answer = device == null ? NOT_KNOWN : event(device, params);
            } else {
                BackendServer.reply(exchange, 404, NOT_KNOWN);
                return;
            }
        }
        BackendServer.reply(exchange, 200, answer);
    }

    // A device not known by its uuid gets a new hardware id and alias.
    private String register(Map<String, Object> device, Map<String, String> params) {
        if (device == null) {
            device = new HashMap<>();
            device.put("hwid", UUID.randomUUID().toString());
            device.put("alias", "device-" + (devices.size() + 1));
            device.put("tags", new HashMap<String, Object>());
            device.put("events", new ArrayList<Map<String, String>>());
            device.put("status", true);
            devices.put((String) device.get("hwid"), device);
        }
        params.remove("uuid");
        device.putAll(params);
        Map<String, Object> answer = new HashMap<>();
        answer.put("status", true);
        answer.put("alias", device.get("alias"));
        answer.put("hwid", device.get("hwid"));
        return gson.toJson(answer);
    }

    private String update(Map<String, Object> device, String key, String value) {
        device.put(key, value);
        return DONE;
    }

    @SuppressWarnings("unchecked")
    private String tags(Map<String, Object> device, String tags) {
        ((Map<String, Object>) device.get("tags")).putAll(gson.fromJson(tags, new TypeToken<Map<String, Object>>() { }.getType()));
        return DONE;
    }

    @SuppressWarnings("unchecked")
    private String event(Map<String, Object> device, Map<String, String> params) {
        params.remove("uuid");
        params.remove("appid");
        params.remove("devid");
        params.remove("regid");
        ((List<Map<String, String>>) device.get("events")).add(params);
        return DONE;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
