// A stand-in for the ValmeRex payment API, not the service: the real API can't be reached here.
// It listens on 127.0.0.1 only, answers the five paths the SDK posts to with JSON computed from
// the request, and never reports money as paid or settled. JDK only:
//   VALMEREX_API_KEY=demo-key java stubs/PaymentApiStub.java 8089

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request is checked in a fixed order (path, then method, then bearer key, then a body
 * wrapped in braces), and the first failed check picks the 404, 405, 401 or 400 answer. A request
 * that passes gets the next id from a shared counter, and its trimmed body is echoed back under
 * request.
 */
public class PaymentApiStub {

    private static final Map<String, String> OPERATIONS = Map.of(
            "/api/v1/purchases", "purchase",
            "/api/v1/payout", "payout",
            "/api/v1/customer", "createCustomer",
            "/api/v1/createSession", "createSession");

    private static final Pattern S2S_PATH = Pattern.compile("/api/v1/p/([^/]+)/");

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String key = System.getenv().getOrDefault("VALMEREX_API_KEY", "");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> handle(exchange, key));
        server.start();
        System.out.println("Payment API stand-in listening on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange, String key) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        Matcher s2s = S2S_PATH.matcher(path);
        String operation = s2s.matches() ? "s2s" : OPERATIONS.get(path);
        if (operation == null) {
            send(exchange, 404, "{\"error\":\"not found\",\"path\":\"" + escape(path) + "\"}");
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\":\"method not allowed\"}");
        } else if (!("Bearer " + key).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "{\"error\":\"unauthorized\",\"message\":\"invalid API key\"}");
        } else if (!body.startsWith("{") || !body.endsWith("}")) {
            send(exchange, 400, "{\"error\":\"bad request\",\"message\":\"body must be a JSON object\"}");
        } else {
            StringBuilder answer = new StringBuilder("{\"id\":").append(NEXT_ID.getAndIncrement())
                    .append(",\"operation\":\"").append(operation).append('"');
            if ("s2s".equals(operation)) {
                String query = exchange.getRequestURI().getQuery();
                answer.append(",\"orderId\":\"").append(escape(s2s.group(1))).append('"')
                        .append(",\"s2s\":").append(query != null && query.contains("s2s=true"));
            }
            if ("purchase".equals(operation) || "s2s".equals(operation)) {
                answer.append(",\"status\":\"pending\"");
            }
            send(exchange, 200, answer.append(",\"request\":").append(body).append('}').toString());
        }
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
