/*
 * Starts the example server once for all tests, writing config into a temporary directory, and
 * drives it with real server ticks. The tests share the static state of the manager, config,
 * profiler and web server, so several restore what they change. MillstoneBlockEntity is a Create
 * smart block entity, so the manager throttles it under the type name MillstoneBlockEntity.
 */
package com.example.createtickcontroller;

import static org.junit.jupiter.api.Assertions.*;

import com.example.createtickcontroller.compat.*;
import com.example.createtickcontroller.config.*;
import com.example.createtickcontroller.kinetics.*;
import com.example.createtickcontroller.profiler.*;
import com.example.createtickcontroller.web.*;
import com.mojang.brigadier.exceptions.*;
import com.simibubi.create.content.kinetics.*;
import example.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.commands.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.neoforged.fml.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.server.*;
import org.junit.jupiter.api.*;

/** The mod in the example server, which the tests share. */
class CreateTickControllerTest {
    /**
     * Static, so one directory serves the whole class.
     */
    @org.junit.jupiter.api.io.TempDir static Path dir;
    static ExampleServer.Started started;
    static MinecraftServer server;

    static class MillstoneBlockEntity extends com.simibubi.create.foundation.blockEntity.SmartBlockEntity {
        MillstoneBlockEntity(int x) {
            // y 64 and z 0 with a chosen x, so x alone sets the chunk: x 144 lies in chunk 9.
            super(new BlockPos(x, 64, 0));
            setLevel(started.overworld());
        }
    }

    @BeforeAll
    static void start() {
        // Set before starting so the config file is written into the temporary directory.
        ModConfig.directory = dir;
        started = ExampleServer.start();
        server = started.server();
    }

    static void tick(int ticks) {
        // Each call runs one full server tick, including the mod's tick handlers.
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    static int run(String command, int level) throws CommandSyntaxException {
        // Levels below 4 run as a player with that operator level; level 4 runs with no player, as
        // the console does, so permission checks use vanilla levels.
        return started.dispatcher().execute(command, new CommandSourceStack(server, level < 4 ? new ServerPlayer(started.overworld(), "P", level, null) : null, level));
    }

    @Test
    void serverConfigIsWrittenAndReloadedAndStopClearsUp() throws Exception {
        Path file = dir.resolve("createtickcontroller-server.toml");
        String toml = Files.readString(file);
        // Each expected section must appear as a TOML table header at the start of a line.
        for (String section : List.of("emergency", "blacklist", "web", "compat", "permissions", "fluids", "kinetics")) assertTrue(toml.contains("\n[" + section + "]"));
        // Rewrites the increment to 999 and the blacklist to one name; the assertion below expects
        // the increment to stay 2 while the blacklist takes the new list.
        Files.writeString(file, toml.replace("increment = 2", "increment = 999").replaceAll("types = \\[.*]", "types = [\"DrillBlockEntity\"]"));
        ModConfigs.getModConfigs(CreateTickController.MOD_ID).get(0).load();
        assertEquals(List.of(2, Set.of("DrillBlockEntity")), List.of(TickControllerConfig.emergencyIncrement, TickControllerManager.getBlacklist()));
        // Port 0 lets the operating system choose a free port.
        TickControllerConfig.webPort = 0;
        assertTrue(AdminWebServer.start(server));
        // One record plus 20 ticks would publish a type stat, so an empty list afterwards shows
        // that stopping cleared the profiler.
        TickProfiler.record(new MillstoneBlockEntity(0), 1000);
        tick(20);
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        assertEquals(List.of(false, List.of()), List.of(AdminWebServer.isRunning(), TickProfiler.getTypeStats()));
    }

    @Test
    void divisorRules() {
        TickControllerManager.setGlobalDivisor(4);
        MillstoneBlockEntity millstone = new MillstoneBlockEntity(1);
        BlockEntity storage = new net.p3pp3rf1y.sophisticatedstorage.ControllerBlockEntity(new BlockPos(2, 64, 0));
        int ticked = 0;
        // Over 8 ticks with divisor 4 the millstone ticks twice. The storage entity is not handled
        // before the compat is on, so it ticks all 8 times: 2 + 8 × 10 = 82.
        for (int i = 0; i < 8; i++, tick(1)) ticked += (TickControllerManager.shouldTick(millstone) ? 1 : 0) + (TickControllerManager.shouldTick(storage) ? 10 : 0);
        assertEquals(82, ticked);
        // Marks the mod as loaded so init activates the compat and the storage entity gets the
        // global divisor 4.
        ModList.get().loaded.add("sophisticatedstorage");
        SophisticatedStorageCompat.init();
        TickControllerManager.setBlacklisted("MillstoneBlockEntity", true);
        int blacklisted = TickControllerManager.getDivisor(millstone);
        // A type divisor overrides the blacklist, giving 3 after the blacklisted 1.
        TickControllerManager.setTypeDivisor("MillstoneBlockEntity", 3);
        assertEquals(List.of(1, 3, 4), List.of(blacklisted, TickControllerManager.getDivisor(millstone), TickControllerManager.getDivisor(storage)));
        TickControllerManager.setTypeDivisor("MillstoneBlockEntity", 1);
        TickControllerManager.setBlacklisted("MillstoneBlockEntity", false);
        // Twenty ticks let the distance controller refresh player chunks.
        tick(20);
        // x 128 is chunk 8 and x 144 is chunk 9, either side of the 8-chunk limit, so only the
        // second doubles 4 to 8.
        assertEquals(List.of(4, 8), List.of(TickControllerManager.getDivisor(new MillstoneBlockEntity(128)),
                TickControllerManager.getDivisor(new MillstoneBlockEntity(144))));
        TickControllerManager.setGlobalDivisor(1);
    }

    @Test
    void emergencyDivisorFollowsTickTimes() {
        // An interval of 1 updates the emergency divisor on every tick.
        TickControllerConfig.emergencyUpdateInterval = 1;
        TickControllerConfig.emergencyMaxDivisor = 4;
        MinecraftServer timed = new MinecraftServer();
        List<Integer> divisors = new ArrayList<>();
        for (int millis : new int[] {60, 60, 20, 0, 0, -1}) {
            timed.execute(() -> {
                // Busy-waits for the given milliseconds inside the tick so it counts toward tick
                // time.
                for (long end = System.nanoTime() + millis * 1_000_000L; System.nanoTime() < end; ) ;
            });
            // -1 turns emergency mode off, which resets the divisor to 1 whatever the tick time.
            TickControllerConfig.emergencyEnabled = millis >= 0;
            timed.tickServer();
            divisors.add(TickControllerManager.getEmergencyDivisor());
        }
        // Each entry is the divisor after that round: it climbs by the increment to the cap of 4,
        // holds, steps down, and drops to 1 once disabled.
        assertEquals(List.of(1, 3, 4, 4, 3, 1), divisors);
    }

    @Test
    void profilerWindowsOfServerLevels() {
        MillstoneBlockEntity millstone = new MillstoneBlockEntity(5);
        TickProfiler.record(millstone, 40_000);
        TickProfiler.record(millstone, 40_000);
        // A level built with true, which the assertion expects to be ignored as client-side.
        millstone.setLevel(new Level(Level.OVERWORLD, true));
        TickProfiler.record(millstone, 40_000);
        tick(20);
        // Only the two server-side records count: 80,000 ns / 20e3 = 4.0 µs per tick from 2 ticks.
        assertEquals(List.of(new TickProfiler.TypeStat("MillstoneBlockEntity", 4.0, 2)), TickProfiler.getTypeStats());
        assertEquals(4.0, TickProfiler.getBlockStats().get(0).micros());
    }

    @Test
    void commandsForAdminsAndPlayers() throws Exception {
        TickControllerConfig.webPort = 0;
        // 0 is below the argument's minimum of 1, so parsing fails.
        assertThrows(CommandSyntaxException.class, () -> run("tickcontrol global 0", 4));
        // A level-0 player fails the admin requirement, so the root is hidden.
        assertThrows(CommandSyntaxException.class, () -> run("tickcontrol", 0));
        // A level-2 player passes the admin default, and the three commands return 1 each.
        assertEquals(3, run("tc global 4", 2) + run("tc type MillstoneBlockEntity 8", 4) + run("tc", 4));
        assertEquals(List.of(4, Map.of("MillstoneBlockEntity", 8)), List.of(TickControllerManager.getGlobalDivisor(), TickControllerManager.getTypeDivisors()));
        run("tc type MillstoneBlockEntity 1", 4);
        // The second add finds the name already present and returns 0, so the sum is 1.
        assertEquals(1, run("tickcontrol blacklist add CrushingWheelBlockEntity", 4) + run("tickcontrol blacklist add CrushingWheelBlockEntity", 4));
        assertTrue(Files.readString(dir.resolve("createtickcontroller-server.toml")).contains("\"CrushingWheelBlockEntity\""));
        assertEquals(1, run("tickcontrol blacklist remove CrushingWheelBlockEntity", 4));
        // panel fails before the web server runs, the first start succeeds, the second fails, and
        // lagmap then gets a link.
        assertEquals(List.of(0, 1, 0, 1), List.of(run("tc panel", 4), run("tc web start", 4), run("tc web start", 4), run("lagmap", 0)));
        TickControllerConfig.allowLagmap = false;
        // With lagmap disabled only lagmap fails; the second stop fails because the server is
        // already stopped.
        assertEquals(List.of(0, 1, 1, 0), List.of(run("lagmap", 0), run("tc panel", 4), run("tc web stop", 4), run("tc web stop", 4)));
    }

    @Test
    void kineticUpdatesCoalescePerTick() {
        int[] updates = {0};
        KineticNetwork network = new KineticNetwork() {
            // Returns 10 if defer accepted the network during a flush and 1 otherwise, so a total
            // of 1 means exactly one update, made while defers were refused.
            public void updateNetwork() { updates[0] += KineticStressCoalescer.defer(this) ? 10 : 1; }
        };
        // Three defers of one network leave a single set entry.
        for (int i = 0; i < 3; i++) KineticStressCoalescer.defer(network);
        tick(2);
        TickControllerConfig.coalesceKineticUpdates = false;
        assertEquals(List.of(false, 1), List.of(KineticStressCoalescer.defer(network), updates[0]));
        TickControllerConfig.coalesceKineticUpdates = true;
    }
}
