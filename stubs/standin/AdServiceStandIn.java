/*
 * Stand-in for the ad service behind getallads.php and updatedownloadcount.php: a small HTTP server
 * on loopback. getallads.php answers with the data file it is given (stubs/ads.json in runs), where
 * {base} stands for this server's own address; updatedownloadcount.php is counted. Point
 * AppConfig.adServiceUrl at getBaseUrl() to use it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServiceStandIn {
    private final HttpServer server;
    private final AtomicInteger downloadCount = new AtomicInteger();

    public AdServiceStandIn(final File data, final File icon) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/prank_adservice/getallads.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
                answer(exchange, "application/json", text.replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/prank_adservice/updatedownloadcount.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                downloadCount.incrementAndGet();
                answer(exchange, "application/json", "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/prank_adservice/icon.png", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, "image/png", Files.readAllBytes(icon.toPath()));
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The address that AppConfig.adServiceUrl takes, ending in a slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/prank_adservice/";
    }

    public int getDownloadCount() {
        return downloadCount.get();
    }

    public void stop() {
        server.stop(0);
    }
}
