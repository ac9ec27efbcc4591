/*
 * Holds at most one HttpServer, built on the configured address and port and started. stop halts
 * it without delay. Access keys are random UUIDs with dashes removed (32 hex characters), stored
 * with an expiry time in either the admin or the read-only map; link builds the URL that carries
 * one. start, stop and isRunning are synchronized on the class, so checks and changes of http do
 * not interleave.
 */
package com.example.createtickcontroller.web;

import com.example.createtickcontroller.CreateTickController;
import com.example.createtickcontroller.config.TickControllerConfig;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.MinecraftServer;

/** The admin dashboard's server and access keys; its pages are not written yet. */
public final class AdminWebServer {

    /**
     * Values are expiry times in epoch milliseconds. Concurrent maps let createKey add keys
     * without holding the class lock.
     */
    private static final Map<String, Long> adminKeys = new ConcurrentHashMap<>(), readOnlyKeys = new ConcurrentHashMap<>();
    /**
     * Null whenever the dashboard is stopped; isRunning reads only this.
     */
    private static HttpServer http;

    public static synchronized boolean isRunning() { return http != null; }

    /** False when already running or the address cannot be bound. */
    public static synchronized boolean start(MinecraftServer server) {
        if (http != null) return false;
        try {
            // A backlog of 0 uses the system default. Port 0 lets the operating system pick a free
            // port.
            http = HttpServer.create(new InetSocketAddress(TickControllerConfig.webBindAddress, TickControllerConfig.webPort), 0);
        } catch (IOException e) {
            // http stays null, so a later start can try again.
            CreateTickController.LOGGER.error("Web dashboard could not start: {}", e.toString());
            return false;
        }
        http.start();
        CreateTickController.LOGGER.info("Web dashboard listening on {}:{}", TickControllerConfig.webBindAddress, TickControllerConfig.webPort);
        return true;
    }

    /** False when it was not running. */
    public static synchronized boolean stop() {
        if (http == null) return false;
        // stop(0) does not wait for open exchanges. Clearing the field is needed because a stopped
        // HttpServer cannot be restarted, so the next start builds a new one.
        http.stop(0);
        http = null;
        return true;
    }

    public static String createKey(boolean admin) {
        String key = UUID.randomUUID().toString().replace("-", "");
        (admin ? adminKeys : readOnlyKeys).put(key, System.currentTimeMillis() + 30 * 60 * 1000);
        return key;
    }

    public static String link(MinecraftServer server, String key) {
        // Trailing slashes are stripped so that appending "/?key=" never gives a double slash.
        String base = TickControllerConfig.webPublicUrl.replaceAll("/+$", ""), host = TickControllerConfig.webBindAddress;
        // A wildcard bind address cannot be used in a link, so the server's own IP replaces it.
        // That IP may be empty, which falls through to localhost.
        if (host.equals("0.0.0.0")) host = server.getLocalIp();
        return (base.isEmpty() ? "http://" + (host.isEmpty() ? "localhost" : host) + ":" + TickControllerConfig.webPort : base) + "/?key=" + key;
    }
}
