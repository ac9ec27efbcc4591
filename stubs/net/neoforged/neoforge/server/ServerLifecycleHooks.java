// Stand-in for NeoForge: the running server.
package net.neoforged.neoforge.server;

public class ServerLifecycleHooks {
    public static net.minecraft.server.MinecraftServer currentServer;

    public static net.minecraft.server.MinecraftServer getCurrentServer() { return currentServer; }
}
