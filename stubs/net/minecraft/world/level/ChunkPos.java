// Stand-in for Minecraft.
package net.minecraft.world.level;

/**
 * Lacks equals and hashCode, so equal coordinates don't make equal keys, unlike Minecraft.
 */
public class ChunkPos {
    public final int x, z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }
    public ChunkPos(net.minecraft.core.BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }
    public int getChessboardDistance(ChunkPos other) { return Math.max(Math.abs(x - other.x), Math.abs(z - other.z)); }
}
