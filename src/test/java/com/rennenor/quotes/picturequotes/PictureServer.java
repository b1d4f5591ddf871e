package com.rennenor.quotes.picturequotes;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: serves the placeholder pictures at the loopback address the bundled list names. */
public final class PictureServer implements AutoCloseable {
    /**
     * The handler appends on the server's thread while tests read on theirs, hence a copy-on-write
     * list. Duplicate paths are kept.
     */
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public PictureServer() throws IOException {
        // A backlog of 0 lets the system pick its default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/picquotes/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            // The request path is used as an absolute resource name. For example,
            // /picquotes/picture_1_thumb.png is looked up from the classpath root.
            try (InputStream in = PictureServer.class.getResourceAsStream(path)) {
                byte[] body = in == null ? new byte[0] : in.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                // A missing resource is answered with 404. A length of -1 tells HttpServer there
                // is no body, which also covers an empty resource served with 200; 0 would mean a
                // chunked body.
                exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    @Override
    public void close() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }
}
