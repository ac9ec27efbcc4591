package com.example.createtickcontroller;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

/** Distance throttling: doubles the divisor more than 8 chunks from every player. */
public final class DynamicTickController {

    private static volatile Map<Level, List<ChunkPos>> playerChunks = new HashMap<>();
    private static int ticks;

    public static void onServerTick(MinecraftServer server) {
        if (ticks++ % 20 != 0) return;
        Map<Level, List<ChunkPos>> chunks = new HashMap<>();
        server.getAllLevels().forEach(level -> chunks.put(level, new ArrayList<>()));
        server.getPlayerList().getPlayers().forEach(player -> chunks.get(player.serverLevel()).add(player.chunkPosition()));
        playerChunks = chunks;
    }

    /** A level never seen here (as on a client) is near; one without players is far. */
    public static boolean isFar(Level level, BlockPos pos) {
        List<ChunkPos> chunks = playerChunks.get(level);
        ChunkPos chunk = new ChunkPos(pos);
        return chunks != null && chunks.stream().allMatch(player -> player.getChessboardDistance(chunk) > 8);
    }
}
