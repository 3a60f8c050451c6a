/*
 * Stand-in for the app's JSON web service (webservice.php), a server that can't be had here. It
 * answers each function that the app calls, computing the answer from a data file and the query:
 * stubs/webservice/data.json, or the file that the system property webservice.data names. A path
 * ending in .png is served from the data file's folder (the apps' logos). The app's URLs stay as
 * written: start() points the JVM's HTTP proxy at this server, which then sees the absolute URL.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class WebService {

    private final File dataFile;

    private WebService(File dataFile) {
        this.dataFile = dataFile;
    }

    /** Serves on a free loopback port and points http.proxyHost and http.proxyPort at it. */
    public static HttpServer start() throws IOException {
        final WebService service = new WebService(new File(System.getProperty("webservice.data", "stubs/webservice/data.json")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", service::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.endsWith(".png")) {
                body = Files.readAllBytes(new File(dataFile.getParentFile(), new File(path).getName()).toPath());
            } else {
                body = answer(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException | JSONException | RuntimeException e) {
            exchange.sendResponseHeaders(404, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private String answer(Map<String, String> query) throws IOException, JSONException {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        int idClass = number(query, "idClass");
        switch (query.get("function")) {
            case "results":
                return results(data, idClass, number(query, "idEvent"), number(query, "idSeassionType")).toString();
            case "standing":
                return new JSONObject().put("individualStanding", standing(data, idClass)).toString();
            case "events":
                return events(data, idClass).toString();
            case "athleteResults":
                return athleteResults(data, idClass, number(query, "idAthlete"), number(query, "idSeassionType")).toString();
            case "videos":
                JSONArray videos = new JSONArray();
                for (JSONObject video : objects(data.getJSONArray("videos"))) {
                    if (video.getInt("idClass") == idClass) {
                        videos.put(video);
                    }
                }
                return new JSONObject().put("videos", videos).toString();
            case "otherApps":
                return data.getJSONArray("apps").toString();
            default:
                throw new IllegalArgumentException("unknown function");
        }
    }

    /** A missing or empty parameter reads as 0. */
    private static int number(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static ArrayList<JSONObject> objects(JSONArray array) throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    /** The class's events, in date order: past ones (before today) or upcoming ones. */
    private static ArrayList<JSONObject> events(JSONObject data, int idClass, boolean past) throws JSONException {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (JSONObject event : objects(data.getJSONArray("events"))) {
            boolean isPast = LocalDate.parse(event.getString("date")).isBefore(LocalDate.now());
            if (event.getInt("idClass") == idClass && isPast == past) {
                list.add(event);
            }
        }
        list.sort((a, b) -> a.optString("date").compareTo(b.optString("date")));
        return list;
    }

    private static JSONObject eventFields(JSONObject event) throws JSONException {
        return new JSONObject().put("idEvent", event.getInt("id")).put("country", event.getString("country"))
                .put("city", event.getString("city")).put("dateString", event.getString("date"))
                .put("flag", event.getString("flag"));
    }

    private static JSONObject events(JSONObject data, int idClass) throws JSONException {
        JSONArray past = new JSONArray();
        for (JSONObject event : events(data, idClass, true)) {
            past.put(eventFields(event));
        }
        JSONArray incoming = new JSONArray();
        for (JSONObject event : events(data, idClass, false)) {
            incoming.put(eventFields(event));
        }
        return new JSONObject().put("pastEvents", past).put("incomingEvents", incoming);
    }

    private static JSONObject athlete(JSONObject data, int idAthlete) throws JSONException {
        for (JSONObject athlete : objects(data.getJSONArray("athletes"))) {
            if (athlete.getInt("id") == idAthlete) {
                return athlete;
            }
        }
        throw new JSONException("unknown athlete " + idAthlete);
    }

    private static JSONObject resultRow(JSONObject data, int position, int idAthlete, String result) throws JSONException {
        JSONObject athlete = athlete(data, idAthlete);
        return new JSONObject().put("position", position).put("idAthlet", idAthlete)
                .put("firstName", athlete.getString("firstName")).put("lastName", athlete.getString("lastName"))
                .put("country", athlete.getString("country")).put("team", athlete.getString("team"))
                .put("result", result).put("flag", athlete.getString("flag"));
    }

    private static JSONArray sessions(JSONObject data, Iterable<Integer> idSessionTypes) throws JSONException {
        Map<Integer, String> titles = new HashMap<>();
        for (JSONObject type : objects(data.getJSONArray("sessionTypes"))) {
            titles.put(type.getInt("id"), type.getString("title"));
        }
        JSONArray sessions = new JSONArray();
        for (int id : idSessionTypes) {
            sessions.put(new JSONObject().put("idSessionType", id).put("title", titles.get(id)));
        }
        return sessions;
    }

    /**
     * Event 0 is the class's latest past event; session type 0 is the event's last session. The
     * results stand in the data in finishing order.
     */
    private static JSONObject results(JSONObject data, int idClass, int idEvent, int idSessionType) throws JSONException {
        JSONObject answer = new JSONObject().put("ad", data.getString("ad"));
        JSONObject event = null;
        for (JSONObject candidate : events(data, idClass, true)) {
            if (idEvent == 0 || candidate.getInt("id") == idEvent) {
                event = candidate;
            }
        }
        ArrayList<Integer> types = new ArrayList<>();
        JSONArray results = new JSONArray();
        if (event != null) {
            answer.put("event", new JSONObject().put("city", event.getString("city")).put("country", event.getString("country")));
            ArrayList<JSONObject> sessions = objects(event.getJSONArray("sessions"));
            for (JSONObject session : sessions) {
                types.add(session.getInt("idSessionType"));
            }
            for (JSONObject session : sessions) {
                if (session.getInt("idSessionType") == (idSessionType == 0 ? types.get(types.size() - 1) : idSessionType)) {
                    ArrayList<JSONObject> rows = objects(session.getJSONArray("results"));
                    for (int i = 0; i < rows.size(); i++) {
                        results.put(resultRow(data, i + 1, rows.get(i).getInt("idAthlete"), rows.get(i).getString("result")));
                    }
                }
            }
        }
        return answer.put("sessions", sessions(data, types)).put("results", results);
    }

    /** The class's athletes by their points summed over all its results, most first. */
    private static JSONArray standing(JSONObject data, int idClass) throws JSONException {
        Map<Integer, Integer> points = new LinkedHashMap<>();
        for (JSONObject event : events(data, idClass, true)) {
            for (JSONObject session : objects(event.getJSONArray("sessions"))) {
                for (JSONObject row : objects(session.getJSONArray("results"))) {
                    points.merge(row.getInt("idAthlete"), row.getInt("points"), Integer::sum);
                }
            }
        }
        ArrayList<Map.Entry<Integer, Integer>> order = new ArrayList<>(points.entrySet());
        order.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray standing = new JSONArray();
        for (int i = 0; i < order.size(); i++) {
            standing.put(resultRow(data, i + 1, order.get(i).getKey(), "" + order.get(i).getValue()));
        }
        return standing;
    }

    /**
     * The athlete's position at each past event of the class in one session type (0: the last
     * type that the class's events hold), and the session types offered.
     */
    private static JSONObject athleteResults(JSONObject data, int idClass, int idAthlete, int idSessionType) throws JSONException {
        TreeMap<Integer, Boolean> types = new TreeMap<>();
        ArrayList<JSONObject> events = events(data, idClass, true);
        for (JSONObject event : events) {
            for (JSONObject session : objects(event.getJSONArray("sessions"))) {
                types.put(session.getInt("idSessionType"), true);
            }
        }
        int chosen = idSessionType == 0 && !types.isEmpty() ? types.lastKey() : idSessionType;
        JSONArray results = new JSONArray();
        for (JSONObject event : events) {
            for (JSONObject session : objects(event.getJSONArray("sessions"))) {
                ArrayList<JSONObject> rows = objects(session.getJSONArray("results"));
                for (int i = 0; i < rows.size(); i++) {
                    if (session.getInt("idSessionType") == chosen && rows.get(i).getInt("idAthlete") == idAthlete) {
                        results.put(eventFields(event).put("position", i + 1));
                    }
                }
            }
        }
        return new JSONObject().put("results", results).put("sessions", sessions(data, types.keySet()));
    }
}
