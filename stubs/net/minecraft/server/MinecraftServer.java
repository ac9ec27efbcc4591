// Stand-in for Minecraft's server: levels, players, queued tasks and the timing of its ticks.
package net.minecraft.server;

import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    public final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new java.util.concurrent.ConcurrentLinkedQueue<>();
    private final long[] tickTimesNanos = new long[100];
    private long aggregatedTickTimesNanos;
    private int tickCount;

    public MinecraftServer() { net.neoforged.neoforge.server.ServerLifecycleHooks.currentServer = this; }
    public Iterable<ServerLevel> getAllLevels() { return levels; }
    public PlayerList getPlayerList() { return playerList; }
    public String getLocalIp() { return ""; }
    /**
     * Always queued until the next tickServer; Minecraft runs the task at once when called on the
     * server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public long getAverageTickTimeNanos() { return aggregatedTickTimesNanos / Math.max(1, Math.min(tickCount, 100)); }

    public void tickServer() {
        long start = System.nanoTime();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        levels.forEach(level -> level.gameTime++);
        // Only Post is posted; NeoForge also posts ServerTickEvent.Pre before the tick.
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.ServerTickEvent.Post(this));
        long nanos = System.nanoTime() - start;
        aggregatedTickTimesNanos += nanos - tickTimesNanos[tickCount % 100];
        tickTimesNanos[tickCount++ % 100] = nanos;
    }
}
