/*
 * Subscribes to NeoForge's payload-handler registration event and offers a per-player sync call;
 * both bodies are empty, so nothing is registered or sent.
 */
package com.example.createtickcontroller.network;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Divisor sync to players: not written yet. */
public final class NetworkHandler {

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
    }

    public static void syncToPlayer(ServerPlayer player) {
    }
}
