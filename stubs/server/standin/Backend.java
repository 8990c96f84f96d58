/*
 * Stand-in for the company's repair-management server, its SAP vehicle look-up and its
 * attachment store, which can't be had here. It answers the paths the app calls with
 * BaseInputEntity {Tag, Message, Result} from objects kept in memory: seeded from seed.json, then
 * changed by what the app posts. The token of each request names the signed-in user.
 *
 * Alone: mvn -B test-compile exec:java   (port 8080, or -Dexec.args=PORT)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    public final Store store;
    private final Actions actions;

    public Backend(int port) throws IOException {
        store = new Store(seed());
        actions = new Actions(store);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    static JsonObject seed() throws IOException {
        // the seed's dates are written "${daysAgo:N}", N days before today
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            Matcher m = Pattern.compile("\\$\\{daysAgo:(\\d+)}").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            while (m.find()) {
                m.appendReplacement(text, LocalDate.now().minusDays(Long.parseLong(m.group(1))).toString());
            }
            m.appendTail(text);
            return JsonParser.parseString(text.toString()).getAsJsonObject();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
        JsonObject reply = new JsonObject();
        try {
            JsonElement result;
            synchronized (store) {
                result = actions.run(path.substring(path.lastIndexOf('/') + 1), query, body, query.get("token"));
            }
            reply.addProperty("Tag", "1");
            reply.addProperty("Message", body == null ? "" : "操作成功");
            reply.add("Result", result);
        } catch (Actions.Fail e) {
            reply.addProperty("Tag", "0");
            reply.addProperty("Message", e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        // the app's client may send non-ASCII query text as raw UTF-8 bytes, which arrive here as
        // ISO-8859-1 characters
        raw = new String(raw.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
