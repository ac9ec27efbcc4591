// Stand-in for Minecraft.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server, net.minecraft.resources.ResourceKey<Level> dimension) {
        super(dimension, false);
        // Registers itself with the server, whereas in Minecraft the server constructs its own
        // levels.
        server.levels.add(this);
    }
}
