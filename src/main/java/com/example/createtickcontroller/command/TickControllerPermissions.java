package com.example.createtickcontroller.command;

/** Permission nodes: not written yet. */
public final class TickControllerPermissions {

    @net.neoforged.bus.api.SubscribeEvent
    public static void onGatherNodes(net.neoforged.neoforge.server.permission.events.PermissionGatherEvent.Nodes event) {
    }
}
