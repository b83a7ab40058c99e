/*
 * Stand-in for the app's sync server (FieldAppServer.exe packets 50 sync, 21 conference, 30 online
 * query, 60 positions, 70 media, 99 communication test), the business API (task/computeDailyResume)
 * and the image host. It answers from the records, queries and images runs and tests put into it,
 * and keeps what it receives. Record lines use the app's own format (sync/extraction/RecordData).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import me.umov.auth.client.AuthClient;

public class SyncBackend {
    public static final String EXECUTABLE = "/FieldAppServer/FieldAppServer.exe/";
    public static final String BUSINESS = "/business";

    /** Records held per section (ACTIVITYTASK, AGENT, CUSTOMFIELD, TASKCONFERENCE), in order. */
    public static final Map<String, List<String>> records = new LinkedHashMap<>();
    public static final Map<String, String> onlineQueries = new LinkedHashMap<>();
    public static final Map<String, byte[]> images = new LinkedHashMap<>();
    /** What the app sent: sync bodies, conference confirmations, positions, journeys; media by name. */
    public static final List<String> received = new ArrayList<>();
    public static final List<String> confirmations = new ArrayList<>();
    public static final List<String> positions = new ArrayList<>();
    public static final List<Map<String, Object>> journeys = new ArrayList<>();
    public static final Map<String, byte[]> media = new LinkedHashMap<>();
    public static String message = "";
    public static int recordsPerPacket = 20;
    /** When not 0, every FieldAppServer request is answered with this status. */
    public static int errorStatus;
    /** A slow server: each FieldAppServer request waits this long before it is answered. */
    public static long delayMillis;

    private static List<String> pendingPackets = new ArrayList<>();
    private static boolean registered;

    public static synchronized void register(BackendServer server) {
        if (registered) return;
        registered = true;
        server.handle(EXECUTABLE, SyncBackend::handleFieldAppServer);
        server.handle(BUSINESS + "/task/computeDailyResume", SyncBackend::handleComputeDailyResume);
        server.handle("/images/", SyncBackend::handleImage);
    }

    public static synchronized void clear() {
        records.clear(); onlineQueries.clear(); images.clear(); received.clear(); confirmations.clear();
        positions.clear(); journeys.clear(); media.clear(); message = ""; errorStatus = 0; delayMillis = 0; pendingPackets.clear();
    }

    public static synchronized void addRecord(String section, String record) {
        records.computeIfAbsent(section, k -> new ArrayList<>()).add(record);
    }

    private static void handleFieldAppServer(HttpExchange exchange) throws IOException {
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        answerFieldAppServer(exchange);
    }

    private static synchronized void answerFieldAppServer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String packet = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readBytes(exchange);
        String text = new String(body, "UTF-8");
        if (errorStatus != 0) {
            BackendServer.reply(exchange, errorStatus, "error");
            return;
        }
        switch (packet) {
            case "50":
                int number = Integer.parseInt(query(exchange, "pacote", "1"));
                if (number == 1) {
                    if (text.length() > 0) received.add(text);
                    pendingPackets = buildPackets(query(exchange, "login", ""));
                }
                BackendServer.reply(exchange, 200, number <= pendingPackets.size() ? pendingPackets.get(number - 1) : "");
                break;
            case "21":
                confirmations.add(text);
                records.remove("TASKCONFERENCE");
                BackendServer.reply(exchange, 200, "");
                break;
            case "30":
                String answer = onlineQueries.get(text);
                BackendServer.reply(exchange, 200, answer != null ? answer : "#ERROR\nUnknown query: " + text + "\n");
                break;
            case "60":
                positions.add(text);
                BackendServer.reply(exchange, 200, "");
                break;
            case "70":
                media.put(query(exchange, "name", ""), body);
                BackendServer.reply(exchange, 200, "");
                break;
            case "99":
                BackendServer.reply(exchange, 200, "OK");
                break;
            default:
                BackendServer.reply(exchange, 404, "");
        }
    }

    /**
     * The RESULT record (status, message, invalid login, device status, device message), then every
     * held section, cut into packets of recordsPerPacket lines; each but the last ends with '+'.
     */
    private static List<String> buildPackets(String login) {
        List<String> agent = records.get("AGENT");
        boolean validLogin = agent == null || agent.isEmpty() || agent.get(0).split("\t", -1)[11].equalsIgnoreCase(login);
        List<String> lines = new ArrayList<>();
        lines.add("#RESULT");
        lines.add(validLogin ? "1\t" + message + "\t0\t0\t" : "0\tInvalid login\t1\t0\t");
        if (validLogin) {
            for (Map.Entry<String, List<String>> section : records.entrySet()) {
                lines.add("#" + section.getKey());
                lines.addAll(section.getValue());
            }
        }
        List<String> packets = new ArrayList<>();
        for (int i = 0; i < lines.size(); i += recordsPerPacket) {
            boolean last = i + recordsPerPacket >= lines.size();
            packets.add(String.join("\n", lines.subList(i, Math.min(lines.size(), i + recordsPerPacket))) + "\n" + (last ? ";" : "+"));
        }
        return packets;
    }

    /**
     * Takes the journeys of a caller holding a JWT of the auth stand-in; each with a task id and a
     * date is processed and answered as "taskId_date".
     */
    private static synchronized void handleComputeDailyResume(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(readBytes(exchange), "UTF-8");
        if (authorization == null || !authorization.startsWith("Bearer ") || !AuthClient.getInstance().verifyJwt(authorization.substring(7))) {
            BackendServer.reply(exchange, 401, "{\"code\":401}");
            return;
        }
        List<Map<String, Object>> sent = new Gson().fromJson(body, new TypeToken<List<Map<String, Object>>>() {}.getType());
        List<Map<String, Object>> processResult = new ArrayList<>();
        for (Map<String, Object> journey : sent) {
            Map<String, Object> result = new LinkedHashMap<>();
            Object taskId = journey.get("taskId");
            result.put("id", (taskId instanceof Number ? ((Number) taskId).longValue() : 0) + "_" + journey.get("date"));
            result.put("success", taskId instanceof Number && journey.get("date") != null);
            processResult.add(result);
            journeys.add(journey);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("processResult", processResult);
        BackendServer.reply(exchange, 200, new Gson().toJson(answer));
    }

    private static void handleImage(HttpExchange exchange) throws IOException {
        byte[] image = images.get(exchange.getRequestURI().getPath().substring("/images/".length()));
        if (image == null) {
            BackendServer.reply(exchange, 404, "");
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
        exchange.close();
    }

    private static String query(HttpExchange exchange, String name, String defaultValue) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String parameter : query.split("&")) {
                String[] pair = parameter.split("=", 2);
                if (pair[0].equals(name)) return java.net.URLDecoder.decode(pair.length > 1 ? pair[1] : "", "UTF-8");
            }
        }
        return defaultValue;
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
