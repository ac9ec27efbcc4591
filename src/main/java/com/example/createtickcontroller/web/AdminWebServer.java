package com.example.createtickcontroller.web;

/** The admin dashboard: not written yet. */
public final class AdminWebServer {

    public static void start(net.minecraft.server.MinecraftServer server) {
    }

    public static void stop() {
    }
}
