/*
 * Stand-in for the app's update server, which can't be had here. It offers one release, given at
 * its start: java stubs/UpdateServer.java PORT APK_FILE VERSION_CODE VERSION_NAME DESCRIPTION FORCE
 * On 127.0.0.1:PORT it answers h5_login!updateApp.action and h5_login!updateApp2.action with
 * {"rows": {url, versionCode, versionName, description, isForceUpdate}}, url pointing at itself,
 * and serves the file's bytes under its name.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3], args[4],
                Integer.parseInt(args[5]));
    }

    public static HttpServer start(int port, final File apk, final String versionCode,
            final String versionName, final String description, final int isForceUpdate)
            throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String path : new String[]{"/h5_login!updateApp.action", "/h5_login!updateApp2.action"}) {
            server.createContext(path, exchange -> {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + apk.getName();
                String rows = "{\"rows\":{\"url\":" + quote(url) + ",\"versionCode\":" + quote(versionCode)
                        + ",\"versionName\":" + quote(versionName) + ",\"description\":" + quote(description)
                        + ",\"isForceUpdate\":" + isForceUpdate + "}}";
                send(exchange, "application/json;charset=utf-8", rows.getBytes(StandardCharsets.UTF_8));
            });
        }
        server.createContext("/" + apk.getName(), exchange ->
                send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath())));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
