// Stand-in for the web backend that web.WebManagement calls (login, event data, login update,
// logout, turnover upload): a small HTTP server on this machine serving the event of a data file.
// Run: java stubs/java/stubs/backend/BackendServer.java <port> <data file>
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data file holds "users" (flat objects: username, password and the event fields of that
 * device user, e.g. deviceUserId, deviceUserName, userType) and "data" (the reply of "get": event,
 * printers, price lists, ...). "get" merges the user's fields into "event" and writes today's and
 * tomorrow's UTC dates for "TODAY" and "TOMORROW".
 */
public class BackendServer {

    /** The turnover uploads received (JSON arrays), in order; each is printed too. */
    public final List<String> turnOvers = new CopyOnWriteArrayList<>();
    private final List<String> users = new ArrayList<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final String data;
    private final HttpServer server;

    public BackendServer(int port, String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        int dataAt = text.indexOf("\"data\"");
        Matcher user = Pattern.compile("\\{[^{}]*\\}").matcher(text.substring(0, dataAt));
        while (user.find())
            users.add(user.group());
        data = text.substring(text.indexOf('{', dataAt), text.lastIndexOf('}'));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/app/appUser/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String key = String.valueOf(exchange.getRequestHeaders().getFirst("X-Access-Token"));
        String user = sessions.get(key);
        System.out.println(exchange.getRequestMethod() + " " + path);
        if (action.equals("login")) {
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&"))
                form.put(URLDecoder.decode(pair.split("=", 2)[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            for (String u : users)
                if (field(u, "username").equals(form.get("username")) && field(u, "password").equals(form.get("password"))) {
                    key = UUID.randomUUID().toString();
                    sessions.put(key, u);
                    reply(exchange, 200, "{\"session_key\":\"" + key + "\"}");
                    return;
                }
            reply(exchange, 401, error("Wrong user name or password"));
        } else if (user == null)
            reply(exchange, 401, error("Session expired, please log in again"));
        else if (action.equals("get")) {
            String fields = user.substring(1, user.length() - 1)
                    .replaceAll("\"(username|password)\"\\s*:\\s*\"[^\"]*\"\\s*,?", "").trim().replaceAll(",$", "");
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            reply(exchange, 200, data.replaceFirst("\"event\"\\s*:\\s*\\{", Matcher.quoteReplacement("\"event\": {" + fields + ","))
                    .replace("\"TODAY\"", "\"" + today + "\"").replace("\"TOMORROW\"", "\"" + today.plusDays(1) + "\""));
        } else if (action.equals("update"))
            reply(exchange, 200, "{\"status\":200}");
        else if (action.equals("logout")) {
            sessions.remove(key);
            reply(exchange, 200, "{\"status\":200}");
        } else if (action.equals("turnover")) {
            turnOvers.add(body);
            System.out.println("Turnover of " + field(user, "username") + ": " + body);
            reply(exchange, 200, "{\"status\":200}");
        } else
            reply(exchange, 404, error("Unknown request"));
    }

    private static String field(String object, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(object);
        return m.find() ? m.group(1) : "";
    }

    private static String error(String reason) {
        return "{\"type\":\"2\",\"reason\":\"" + reason + "\"}";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Web backend stand-in on http://127.0.0.1:" + server.getPort());
    }
}
