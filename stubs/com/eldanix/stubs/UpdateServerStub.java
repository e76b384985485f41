package com.eldanix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the software update server, which can't be had: a JDK HTTP server on 127.0.0.1:8714
 * that answers every GET with the latest version line ("yyyy-MM-dd") and counts the requests.
 * The app's UpdateChecker reads this address from its string resource url_item (res/values).
 */
public class UpdateServerStub implements HttpHandler {
    public volatile String version;
    public volatile int requests;
    private final HttpServer server;

    public UpdateServerStub(String version) throws IOException {
        this.version = version;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8714), 0);
        server.createContext("/", this);
        server.start();
    }

    public void handle(HttpExchange exchange) throws IOException {
        requests++;
        byte[] body = (version + "\n").getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public void stop() {
        server.stop(0);
    }
}
