// Stand-in for the app's servers (advert, task, push-token, feature-lab ... API): a loopback HTTP server answering from the data files in stubs/server/.
package com.makeup.library.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * start() serves request path p from stubs/server/p (or stubs/server/p.json, with "${base}" replaced by the
 * server's base URL) on a free loopback port and sets the system property standin.server.url to that base URL.
 */
public class StandInServer {

    private static HttpServer server;
    private static String base;

    public static synchronized String start() throws IOException {
        if (server == null) {
            Path root = Paths.get("stubs", "server");
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().substring(1);
                Path file = root.resolve(path).normalize();
                byte[] body = null;
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else if (file.startsWith(root) && Files.isRegularFile(Paths.get(file + ".json"))) {
                    body = new String(Files.readAllBytes(Paths.get(file + ".json")), StandardCharsets.UTF_8)
                            .replace("${base}", base).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }
        System.setProperty("standin.server.url", base);
        return base;
    }
}
