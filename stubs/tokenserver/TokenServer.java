package tokenserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the token server, a small local HTTP server. It answers the token request with
 * {"ut": "<header>.<Base64 JSON claims>.<check>"}: the claims "r" (room), "sub" (user) and "u" (app)
 * come from the request, and the settings in {@link #claims} are added over them ("m" 0 unless set
 * otherwise; "c" and "l" for m 1; "p"). {@link #report}, when set, is sent beside "ut".
 */
public class TokenServer {
    public final JsonObject claims = new JsonObject();
    public JsonObject report;
    /** Sends the claims alone, with no dot-separated sections, as a faulty server would. */
    public boolean malformed;
    /** Leaves "ut" out of the answer. */
    public boolean withoutToken;

    private final HttpServer server;

    public TokenServer(String host, int port) throws IOException {
        claims.addProperty("m", 0);
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/token", this::answer);
        server.start();
    }

    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/token";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        JsonObject sig = new JsonObject();
        sig.addProperty("r", query.get("room"));
        sig.addProperty("sub", Integer.parseInt(query.get("user")));
        sig.addProperty("u", query.get("app"));
        claims.entrySet().forEach(e -> sig.add(e.getKey(), e.getValue()));

        Base64.Encoder base64 = Base64.getEncoder().withoutPadding();
        String payload = base64.encodeToString(sig.toString().getBytes(StandardCharsets.UTF_8));
        String header = base64.encodeToString("{\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        JsonObject response = new JsonObject();
        if (!withoutToken) {
            response.addProperty("ut", malformed ? payload
                    : header + "." + payload + "." + Integer.toHexString((header + payload + query.get("sign")).hashCode()));
        }
        if (report != null) {
            response.add("report", report);
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
