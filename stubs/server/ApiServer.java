/*
 * Stand-in for the app's API server, which cannot be had here: own code written from the calls
 * SyncHelper and RootViewActivity make. POST user/, follow_up/, medicine_history/,
 * medicine_side_effect/ and outbreak/ take the form fields SyncHelper sends; each record is kept,
 * a new one gets the next id and one sent again with its id keeps it. GET user_update/?uuid=...
 * answers the email last sent for that device id. Not part of the app: tests start it on a
 * loopback port, and it runs on its own with
 *   java stubs/server/ApiServer.java 8080
 * (then start the app with -Depilepsy.server=http://127.0.0.1:8080/).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public static final String[] KINDS = {"user", "follow_up", "medicine_history", "medicine_side_effect", "outbreak"};

    private final HttpServer _server;
    private final Map<String, List<Map<String, String>>> _records = new HashMap<>();
    private final Map<String, String> _emails = new HashMap<>();
    private final List<String> _log = new ArrayList<>();

    public ApiServer(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String kind : KINDS) {
            _records.put(kind, new ArrayList<>());
            _server.createContext("/" + kind + "/", exchange -> upload(kind, exchange));
        }
        _server.createContext("/user_update/", this::userUpdate);
        _server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/";
    }

    public void stop() {
        _server.stop(0);
    }

    /** Each kind's records by id (id 1 first), as last sent. */
    public synchronized List<Map<String, String>> records(String kind) {
        return new ArrayList<>(_records.get(kind));
    }

    /** The paths answered so far (user, follow_up, ..., user_update), in order. */
    public synchronized List<String> log() {
        return new ArrayList<>(_log);
    }

    private void upload(String kind, HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        synchronized (this) {
            List<Map<String, String>> records = _records.get(kind);
            int id;
            try {
                id = Integer.parseInt(form.get(kind + "_id"));
            } catch (NumberFormatException e) {
                id = 0;
            }
            if (id < 1 || id > records.size()) {
                records.add(form);
                id = records.size();
            } else {
                records.set(id - 1, form);
            }
            if (kind.equals("user")) {
                _emails.put(form.get("uuid"), form.get("email"));
            }
            _log.add(kind);
            answer = "{\"response\":{\"" + kind + "\":{\"" + kind + "_id\":\"" + id + "\"}}}";
        }
        answer(exchange, answer);
    }

    private void userUpdate(HttpExchange exchange) throws IOException {
        String email;
        synchronized (this) {
            email = _emails.get(parse(exchange.getRequestURI().getRawQuery()).get("uuid"));
            _log.add("user_update");
        }
        answer(exchange, "{\"response\":{\"email\":\"" + (email == null ? "" : email.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"}}");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]));
        System.out.println("API server stand-in at " + server.url());
    }
}
