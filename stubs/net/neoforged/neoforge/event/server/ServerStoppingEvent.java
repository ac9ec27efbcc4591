// Stand-in for NeoForge.
package net.neoforged.neoforge.event.server;

public class ServerStoppingEvent extends net.neoforged.bus.api.Event {
    /**
     * The server argument is dropped, so there is no getServer as NeoForge has.
     */
    public ServerStoppingEvent(net.minecraft.server.MinecraftServer server) {
    }
}
