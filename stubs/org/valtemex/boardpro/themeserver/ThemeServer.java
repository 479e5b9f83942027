package org.valtemex.boardpro.themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.valtemex.boardpro.appkey.helpers.ThemeLoader;

/**
 * Stand-in for the themes.example host, which cannot be had: an HTTP server on 127.0.0.1 (an
 * ephemeral port) serving GET and HEAD of the files under one folder, 404 for anything else
 * there. stubs/themeserver/ is such a folder (data.json in ThemeLoader's format, preview/, bg/,
 * led/); pointThemeLoader() makes ThemeLoader fetch from this server.
 */
public final class ThemeServer {
    private final HttpServer server;
    private final ExecutorService executor;
    private final Path root;

    private ThemeServer(HttpServer server, ExecutorService executor, Path root) {
        this.server = server;
        this.executor = executor;
        this.root = root;
    }

    /** Starts serving the folder; the server runs until stop(). */
    public static ThemeServer start(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new IOException("Not a folder: " + folder);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Requests are served side by side, so a long download does not hold up the others.
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "ThemeServer");
            thread.setDaemon(true);
            return thread;
        });
        ThemeServer themeServer = new ThemeServer(server, executor, folder.getCanonicalFile().toPath());
        server.createContext("/", themeServer::handle);
        server.setExecutor(executor);
        server.start();
        return themeServer;
    }

    /** e.g. http://127.0.0.1:41234/ (ends with a slash). */
    public String baseUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** Points ThemeLoader's list, preview, background and LED URLs at this server. */
    public void pointThemeLoader() {
        String base = baseUrl();
        ThemeLoader.url = base + "data.json";
        ThemeLoader.pr_ur = base + "preview/";
        ThemeLoader.bg_url = base + "bg/";
        ThemeLoader.led_url = base + "led/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            boolean head = "HEAD".equals(method);
            if (!head && !"GET".equals(method)) {
                exchange.getResponseHeaders().set("Allow", "GET, HEAD");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            Path file = resolve(exchange.getRequestURI());
            if (file == null) {
                byte[] body = "Not found\n".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                exchange.sendResponseHeaders(404, head ? -1 : body.length);
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", contentType(file));
            long length = Files.size(file);
            if (head) {
                exchange.getResponseHeaders().set("Content-Length", Long.toString(length));
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            // Length 0 would mean "chunked" to HttpServer; -1 means no body.
            exchange.sendResponseHeaders(200, length == 0 ? -1 : length);
            if (length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(file, out);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The regular file the request names under the folder, or null. */
    private Path resolve(URI uri) {
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        Path file = root.resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return null;
        }
        return file;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }
}
