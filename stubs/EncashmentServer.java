// Stand-in for the event server that the app submits encashment counts to, which can't be had here.
// Run: java stubs/EncashmentServer.java [port]   (port 8080 by default, as ApiUtils.BASE_URL names)
// It takes the form POST that APIService sends, records the count for that token and event, and
// answers with JSON of what it recorded.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class EncashmentServer {

    static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/TravelerEncashmentForm", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new HashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
                String apikey = form.get("apikey");
                String eventid = form.get("eventid");
                if (apikey == null || apikey.isEmpty()) {
                    answer(exchange, 401, "{\"error\":\"missing access token\"}");
                    return;
                }
                int count;
                try {
                    count = Integer.parseInt(form.get("number_of_encash"));
                } catch (NumberFormatException e) {
                    count = -1;
                }
                if (eventid == null || eventid.isEmpty() || count < 0) {
                    answer(exchange, 400, "{\"error\":\"eventid and a whole number_of_encash are needed\"}");
                    return;
                }
                synchronized (counts) {
                    counts.put(apikey + "/" + eventid, count);
                }
                System.out.println("encashment: event " + eventid + ", count " + count);
                answer(exchange, 200, "{\"eventid\":\"" + eventid.replace("\"", "") + "\",\"number_of_encash\":" + count + "}");
            }
        });
        server.start();
        System.out.println("EncashmentServer on http://localhost:" + port + "/");
    }

    static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
