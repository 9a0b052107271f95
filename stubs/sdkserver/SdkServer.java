// Stand-in for the Bz SDK server, which can't be had here: an HTTP server on loopback answering the
// SDK's form POSTs as BzInitAPI sends them. /sdk/init answers the H5 address it was given for the
// request's channel_id, or refuses a channel it has none for; /sdk/crash_log keeps each log.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {
    private final HttpServer server;
    private final Map<String, String> h5Urls = new ConcurrentHashMap<>();
    private final List<Map<String, String>> crashLogs = new CopyOnWriteArrayList<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sdk/init", exchange -> {
            String h5Url = h5Urls.get(String.valueOf(form(exchange).get("channel_id")));
            answer(exchange, h5Url == null ? 1 : 0, h5Url == null ? "unknown channel" : "ok",
                    h5Url == null ? null : new JSONObject(Map.of("h5_url", h5Url)));
        });
        server.createContext("/sdk/crash_log", exchange -> {
            crashLogs.add(form(exchange));
            answer(exchange, 0, "ok", null);
        });
        server.start();
    }

    /** The address to give the app as bz_server_url. */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/sdk/";
    }

    public void putGame(String channelId, String h5Url) {
        h5Urls.put(channelId, h5Url);
    }

    /** Each crash log received, as its form fields. */
    public List<Map<String, String>> getCrashLogs() {
        return crashLogs;
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) {
        Map<String, String> fields = new HashMap<>();
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            fields.put(keyValue[0], URLDecoder.decode(keyValue.length > 1 ? keyValue[1] : "", StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int code, String msg, JSONObject data) throws IOException {
        byte[] body;
        try {
            body = new JSONObject().put("code", code).put("msg", msg).putOpt("data", data).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
