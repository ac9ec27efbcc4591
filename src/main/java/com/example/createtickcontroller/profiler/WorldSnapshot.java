package com.example.createtickcontroller.profiler;

/** The dashboard's data: not written yet. */
public final class WorldSnapshot {

    public static void serverTick(net.minecraft.server.MinecraftServer server) {
    }

    public static void clear() {
    }
}
