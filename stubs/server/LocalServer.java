package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's sync server and video host, on this machine only (JDK only, bound to
 * 127.0.0.1).
 *
 * POST /sync.php takes the form fields act, key, app and data. act=export stores data under
 * app/key (a new export overwrites) and answers {@code <response>OK</response>}; act=import answers
 * {@code <response>OK</response><data>DATA</data>} with what was stored for app/key; anything else,
 * an unknown key included, answers {@code <response>ERROR</response>}. The store is in memory.
 *
 * GET /NAME serves the file NAME of the media folder as video/mp4, or 404.
 *
 * Point the app at it with the system properties plank.sync.url=http://127.0.0.1:PORT/sync.php and
 * plank.media.url=http://127.0.0.1:PORT/ .
 */
public final class LocalServer {
    private final int port;
    private final File mediaDir;
    private final Map<String, String> store = new ConcurrentHashMap<>();
    private HttpServer server;

    /** port 0 picks a free port; getPort() tells it once started. */
    public LocalServer(int port, File mediaDir) {
        this.port = port;
        this.mediaDir = mediaDir;
    }

    public void start() throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if ("/sync.php".equals(path)) {
                if ("POST".equals(method)) {
                    sync(exchange);
                } else {
                    exchange.sendResponseHeaders(405, -1);
                }
            } else if ("GET".equals(method)) {
                media(exchange, path);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } finally {
            exchange.close();
        }
    }

    private void sync(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        for (String part : body.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        String act = fields.get("act");
        String key = fields.get("key");
        String app = fields.get("app");
        String reply = "<response>ERROR</response>";
        if (key != null && !key.isEmpty() && app != null && !app.isEmpty()) {
            String storeKey = app + "/" + key;
            if ("export".equals(act) && fields.containsKey("data")) {
                this.store.put(storeKey, fields.get("data"));
                reply = "<response>OK</response>";
            } else if ("import".equals(act) && this.store.containsKey(storeKey)) {
                reply = "<response>OK</response><data>" + this.store.get(storeKey) + "</data>";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void media(HttpExchange exchange, String path) throws IOException {
        String name = path.startsWith("/") ? path.substring(1) : path;
        File file = new File(this.mediaDir, name);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
