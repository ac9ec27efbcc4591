// Stand-in for Minecraft: a player with an operator permission level.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public record ServerPlayer(ServerLevel serverLevel, String name, int permissionLevel, ChunkPos chunkPosition) implements net.minecraft.world.entity.player.Player {
    public Component getName() { return Component.literal(name); }
    /**
     * Derived from the name bytes alone; Minecraft takes the UUID from the player's game profile.
     */
    public java.util.UUID getUUID() { return java.util.UUID.nameUUIDFromBytes(name.getBytes()); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
}
