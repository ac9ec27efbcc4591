// Stand-in for Minecraft: a player with an operator permission level.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final ServerLevel level;
    private final String name;
    private final int permissionLevel;
    private final ChunkPos chunk;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel, ChunkPos chunk) {
        this.level = level;
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.chunk = chunk;
    }

    public ServerLevel serverLevel() { return level; }
    public Component getName() { return Component.literal(name); }
    public java.util.UUID getUUID() { return java.util.UUID.nameUUIDFromBytes(name.getBytes()); }
    public ChunkPos chunkPosition() { return chunk; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
}
