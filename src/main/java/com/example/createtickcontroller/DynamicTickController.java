package com.example.createtickcontroller;

/** Distance throttling: not written yet. */
public final class DynamicTickController {

    public static void onServerTick(net.minecraft.server.MinecraftServer server) {
    }
}
