package org.valtemex.boardpro.themeserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.valtemex.boardpro.appkey.helpers.ThemeLoader;

/**
 * Stand-in for the themes.example host, which cannot be had: an HTTP server on 127.0.0.1 (an
 * ephemeral port) serving the files under one folder, 404 for anything else there.
 * stubs/themeserver/ is such a folder (data.json in ThemeLoader's format, preview/, bg/, led/);
 * pointThemeLoader() makes ThemeLoader fetch from this server.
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
        ThemeLoader.preview_url = base + "preview/";
        ThemeLoader.bg_url = base + "bg/";
        ThemeLoader.led_url = base + "led/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Sends the file the path names under the folder, or 404. */
    private void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = exchange.getResponseBody()) {
                Files.copy(file, out);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
