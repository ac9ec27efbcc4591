/*
 * record adds each server-side block entity tick's nanoseconds and count to two maps, one keyed by
 * type and one by dimension, position and type. Every 20th serverTick turns both maps into
 * immutable stat lists and empties them, so readers always see the last complete window. micros is
 * the window's total nanoseconds divided by 20e3, that is by 1000 for microseconds and by 20 for
 * the per-tick average. Two 40,000 ns ticks give 80,000 / 20,000 = 4.0. clear also drops the
 * published lists.
 */
package com.example.createtickcontroller.profiler;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Block-entity tick cost in µs per game tick, over windows of 20 ticks. */
public final class TickProfiler {

    /**
     * ticks is the raw number of recorded ticks in the window, not an average.
     */
    public record TypeStat(String type, double micros, long ticks) {
    }

    public record BlockStat(String dim, BlockPos pos, String type, double micros) {
    }

    /**
     * Each array holds the total nanoseconds at index 0 and the tick count at index 1.
     */
    private static final Map<String, long[]> types = new HashMap<>();
    /**
     * A List key works as a composite key because List equality compares elements in order.
     */
    private static final Map<List<Object>, long[]> blocks = new HashMap<>();
    private static volatile List<TypeStat> typeStats = List.of();
    private static volatile List<BlockStat> blockStats = List.of();
    private static int ticks;

    public static List<TypeStat> getTypeStats() { return typeStats; }
    public static List<BlockStat> getBlockStats() { return blockStats; }

    public static void record(BlockEntity blockEntity, long nanos) {
        Level level = blockEntity.getLevel();
        if (level == null || level.isClientSide()) return;
        String type = blockEntity.getClass().getSimpleName();
        // The same sample is added to both the type total and the block total.
        for (long[] total : List.of(types.computeIfAbsent(type, k -> new long[2]),
                blocks.computeIfAbsent(List.of(level.dimension().location().toString(), blockEntity.getBlockPos(), type), k -> new long[2]))) {
            total[0] += nanos;
            total[1]++;
        }
    }

    public static void serverTick() {
        if (++ticks % 20 != 0) return;
        typeStats = types.entrySet().stream().map(e -> new TypeStat(e.getKey(), e.getValue()[0] / 20e3, e.getValue()[1])).toList();
        blockStats = blocks.entrySet().stream().map(e -> new BlockStat((String) e.getKey().get(0), (BlockPos) e.getKey().get(1),
                (String) e.getKey().get(2), e.getValue()[0] / 20e3)).toList();
        // Emptying after publishing keeps windows from overlapping.
        types.clear();
        blocks.clear();
    }

    public static void clear() {
        types.clear();
        blocks.clear();
        typeStats = List.of();
        blockStats = List.of();
    }
}
