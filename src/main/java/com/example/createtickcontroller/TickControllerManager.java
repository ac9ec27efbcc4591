/*
 * Decides how often each Create smart block entity may tick, and each Sophisticated Storage one
 * once that compat is active. A block entity's divisor comes from its simple class name's own
 * divisor if set. Otherwise a blacklisted name gets 1, and any other name gets the larger of the
 * command-set global divisor and the emergency divisor, which serverTick raises and lowers from
 * average tick time. Blocks far from every player get twice that. shouldTick offsets game time by
 * the packed block position, so blocks sharing a divisor tick on different game ticks rather than
 * all together.
 */
package com.example.createtickcontroller;

import com.example.createtickcontroller.compat.SophisticatedStorageCompat;
import com.example.createtickcontroller.config.TickControllerConfig;
import java.util.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Tick divisors: a throttled block entity ticks once every N game ticks. */
public final class TickControllerManager {

    /**
     * Holds only divisors above 1, sorted by name so the status line lists them alphabetically.
     */
    private static final Map<String, Integer> typeDivisors = new TreeMap<>();
    private static volatile Set<String> blacklist = Set.of();
    /**
     * Both start at 1, which means no throttling.
     */
    private static int globalDivisor = 1, emergencyDivisor = 1;
    /**
     * Counts serverTick calls made while emergency mode is on, to space out emergency updates.
     */
    private static int ticks;

    public static int getGlobalDivisor() { return globalDivisor; }
    public static int getEmergencyDivisor() { return emergencyDivisor; }
    /**
     * With global 4 and emergency 3 the effective divisor is 4: the emergency divisor only takes
     * over when it exceeds the global one.
     */
    public static int getEffectiveGlobalDivisor() { return Math.max(globalDivisor, emergencyDivisor); }
    /**
     * Returns the live map itself, so callers see later changes.
     */
    public static Map<String, Integer> getTypeDivisors() { return typeDivisors; }
    public static Set<String> getBlacklist() { return blacklist; }
    public static void setGlobalDivisor(int divisor) { globalDivisor = divisor; }

    /** A divisor of 1 removes the type's own divisor. */
    public static void setTypeDivisor(String type, int divisor) {
        // Removing rather than storing 1 lets the type fall back to the blacklist or the effective
        // global divisor instead of being pinned to 1; values below 1 are removed too.
        if (divisor > 1) typeDivisors.put(type, divisor); else typeDivisors.remove(type);
    }

    /**
     * The copy keeps config order and drops duplicate names.
     */
    public static void setBlacklistFromConfig(List<? extends String> types) { blacklist = Collections.unmodifiableSet(new LinkedHashSet<>(types)); }

    /** False when the type already is, or is not, blacklisted. */
    public static boolean setBlacklisted(String type, boolean blacklisted) {
        Set<String> types = new LinkedHashSet<>(blacklist);
        // add returns false for a name already present and remove returns false for a name not
        // present; in either case the published set is left untouched.
        if (blacklisted ? !types.add(type) : !types.remove(type)) return false;
        blacklist = Collections.unmodifiableSet(types);
        return true;
    }

    public static int getDivisor(BlockEntity blockEntity) {
        // Every other block entity gets 1 and so is never throttled.
        if (!(blockEntity instanceof com.simibubi.create.foundation.blockEntity.SmartBlockEntity) && !SophisticatedStorageCompat.handles(blockEntity)) return 1;
        // Classes sharing a simple name in different packages share one divisor and blacklist
        // entry.
        String type = blockEntity.getClass().getSimpleName();
        // A type divisor wins over the blacklist: a blacklisted type with divisor 3 still gets 3.
        int divisor = typeDivisors.getOrDefault(type, blacklist.contains(type) ? 1 : getEffectiveGlobalDivisor());
        // Doubling applies only when already throttled, so 4 far away becomes 8 while 1 stays 1.
        return divisor > 1 && DynamicTickController.isFar(blockEntity.getLevel(), blockEntity.getBlockPos()) ? divisor * 2 : divisor;
    }

    public static boolean shouldTick(BlockEntity blockEntity) {
        int divisor = getDivisor(blockEntity);
        Level level = blockEntity.getLevel();
        // floorMod keeps the result non-negative because the packed position can be negative; with
        // divisor 4 each block ticks on one game tick in four. A block with no level always ticks.
        return divisor == 1 || level == null || Math.floorMod(level.getGameTime() + blockEntity.getBlockPos().asLong(), divisor) == 0;
    }

    public static void serverTick() {
        MinecraftServer server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        // With no server, mspt is 0.
        double mspt = server == null ? 0 : server.getAverageTickTimeNanos() / 1e6;
        // Turning emergency mode off resets the divisor to 1 on every call, without advancing the
        // counter.
        if (!TickControllerConfig.emergencyEnabled) {
            setEmergencyDivisor(1);
        } else if (++ticks % TickControllerConfig.emergencyUpdateInterval != 0 || server == null) {
            return;
        } else if (mspt > TickControllerConfig.emergencyMsptThreshold) {
            // With increment 2 and max 4 the divisor goes 1, 3, 4 and then stays at 4.
            setEmergencyDivisor(Math.min(emergencyDivisor + TickControllerConfig.emergencyIncrement, TickControllerConfig.emergencyMaxDivisor));
        } else if (mspt < TickControllerConfig.emergencyRecoveryMspt) {
            // Between the recovery and threshold values nothing changes, which keeps the divisor
            // from flapping.
            setEmergencyDivisor(Math.max(emergencyDivisor - TickControllerConfig.emergencyDecrement, 1));
        }
    }

    private static void setEmergencyDivisor(int divisor) {
        // Logs only actual changes, so repeated resets to 1 stay quiet.
        if (divisor != emergencyDivisor) CreateTickController.LOGGER.info("Emergency tick divisor {} -> {}", emergencyDivisor, divisor);
        emergencyDivisor = divisor;
    }
}
