/* Stand-in for the app's ad backend (Constants.MainUrl), on the JDK's own HTTP server, on loopback.
   Application/GetApplication answers the configuration in stubs/backend/application.json;
   Impression/impression_view records each credit and answers with it. Each request is printed.
   Run from the project's root: java stubs/backend/adbackend/AdBackend.java [port] */
package adbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdBackend {
    public final List<Map<String, String>> credits = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AdBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/Application/GetApplication", exchange -> {
            read(exchange);
            answer(exchange, Files.readString(Paths.get("stubs/backend/application.json")));
        });
        server.createContext("/Impression/impression_view", exchange -> {
            Map<String, String> credit = read(exchange);
            credits.add(credit);
            StringBuilder data = new StringBuilder();
            credit.forEach((k, v) -> data.append(data.length() == 0 ? "" : ",").append('"').append(k)
                    .append("\":\"").append(v.replace("\\", "\\\\").replace("\"", "\\\"")).append('"'));
            answer(exchange, "{\"flag\":true,\"message\":\"credited\",\"data\":{" + data + "}}");
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> read(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
        Map<String, String> form = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AdBackend backend = new AdBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Ad backend stand-in at " + backend.url());
    }
}
