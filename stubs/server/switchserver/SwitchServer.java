/*
 * Stand-in for the switch server that CheckAppIdActivity asks at
 * http://switch-server.example:8888/api/switch?appId=<APPID>.
 * Start: java stubs/server/switchserver/SwitchServer.java PORT APPID=CODE[,URL] ...
 * A configured appId gets ReturnCode.Code "0" and Content with its Code and Url; any other appId gets
 * ReturnCode.Code "1" and a Message. The app reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package switchserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SwitchServer {

    public static HttpServer start(int port, String... entries) throws IOException {
        final Map<String, String[]> table = new HashMap<>();
        for (String entry : entries) {
            String[] appIdAndAnswer = entry.split("=", 2);
            table.put(appIdAndAnswer[0], appIdAndAnswer[1].split(",", 2));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/switch", exchange -> {
            String appId = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("appId=")) {
                    appId = URLDecoder.decode(pair.substring(6), "UTF-8");
                }
            }
            String[] answer = table.get(appId);
            String json = answer == null
                    ? "{\"ReturnCode\":{\"Code\":\"1\",\"Message\":\"appId " + quote(appId) + " 未开通\"}}"
                    : "{\"ReturnCode\":{\"Code\":\"0\",\"Message\":\"\"},\"Content\":{\"Code\":\"" + quote(answer[0])
                    + "\",\"Url\":\"" + quote(answer.length > 1 ? answer[1] : "") + "\"}}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        String[] entries = new String[args.length - 1];
        System.arraycopy(args, 1, entries, 0, entries.length);
        HttpServer server = start(Integer.parseInt(args[0]), entries);
        System.out.println("switch stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }
}
