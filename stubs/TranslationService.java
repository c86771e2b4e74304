// Stand-in for the translation service, which these machines can't reach. It serves
// GET /get?q=...&langpair=... on 127.0.0.1 and answers the JSON that the app reads: q with each Latin
// letter turned into a Devanagari one, and q itself as an untranslated match.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class TranslationService {
    private static final String DEVANAGARI = "अबकदएफगहइजकलमनओपकरसतउववकयज";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/get", exchange -> {
            String q = "";
            for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                if (pair.startsWith("q=")) {
                    q = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
                }
            }
            StringBuilder t = new StringBuilder();
            for (char c : q.toCharArray()) {
                char lower = Character.toLowerCase(c);
                t.append(lower >= 'a' && lower <= 'z' ? DEVANAGARI.charAt(lower - 'a') : c);
            }
            byte[] body = new Gson().toJson(Map.of(
                    "responseData", Map.of("translatedText", t.toString()),
                    "matches", List.of(Map.of("translation", t.toString()), Map.of("translation", q))))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
