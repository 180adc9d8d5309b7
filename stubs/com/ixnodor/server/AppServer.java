// Stands in for the app's own server (not available): a small working replacement on the JDK's
// built-in com.sun.net.httpserver.HttpServer, bound to 127.0.0.1, state kept in memory. It answers
// every address of util.ApiUrls with the JSON the app's handlers and models parse.
package com.ixnodor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (0 = any free loopback port); point the app at it with the system
 * property "ixnodor.server" = {@link #baseUrl()}.
 */
public final class AppServer {

    /** One address: returns a JSON-able Map/List, a {@link Raw} reply, or null for 404. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A reply that is not JSON (pages, pictures). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] data;

        Raw(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }

        static Raw html(String html) {
            try {
                return new Raw(200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    final Store store;

    private AppServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        store = new Store(this);
        Accounts.register(this);
        Atlases.register(this);
        Labels.register(this);
        Messages.register(this);
        Stickers.register(this);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
    }

    public static AppServer start(int port) {
        try {
            AppServer server = new AppServer(port);
            server.http.start();
            synchronized (server.store) {
                server.store.loadSeeds();
            }
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        int status = 200;
        try {
            Req req = Req.read(ex);
            String path = req.path;
            while (path.length() > 1 && path.endsWith("/") && !routes.containsKey(path)) {
                path = path.substring(0, path.length() - 1);
            }
            Route route = routes.get(path);
            if (route == null) {
                // prefix routes: /img/KEY, /share/KEY
                int slash = path.indexOf('/', 1);
                if (slash > 0) {
                    route = routes.get(path.substring(0, slash + 1) + "*");
                }
            }
            if (route == null) {
                reply = null;
            } else {
                synchronized (store) {
                    reply = route.handle(req);
                }
            }
            if (reply == null) {
                status = 404;
                reply = Store.err(Store.NOT_FOUND, "no such address: " + req.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = Store.err(50000, "server error: " + e);
        }
        byte[] data;
        String type;
        if (reply instanceof Raw) {
            Raw raw = (Raw) reply;
            status = raw.status;
            type = raw.type;
            data = raw.data;
        } else {
            type = "application/json; charset=utf-8";
            data = Json.write(reply).getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(data);
        }
        out.close();
    }

    public static void main(String[] args) {
        int port = 8080;
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        } else if (System.getProperty("ixnodor.server.port") != null) {
            port = Integer.parseInt(System.getProperty("ixnodor.server.port"));
        }
        AppServer server = start(port);
        System.out.println(server.baseUrl());
    }
}
