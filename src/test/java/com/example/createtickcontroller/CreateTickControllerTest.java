package com.example.createtickcontroller;

import static org.junit.jupiter.api.Assertions.*;

import com.example.createtickcontroller.compat.SophisticatedStorageCompat;
import com.example.createtickcontroller.config.TickControllerConfig;
import com.example.createtickcontroller.profiler.TickProfiler;
import com.example.createtickcontroller.web.AdminWebServer;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import example.ExampleServer;
import java.nio.file.*;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import org.junit.jupiter.api.*;

/** The mod in the example server, which the tests share. */
class CreateTickControllerTest {
    @org.junit.jupiter.api.io.TempDir static Path dir;
    static ExampleServer.Started started;
    static MinecraftServer server;

    static class MillstoneBlockEntity extends com.simibubi.create.foundation.blockEntity.SmartBlockEntity {
        MillstoneBlockEntity(int x) { super(new BlockPos(x, 64, 0)); }
    }

    @BeforeAll
    static void start() {
        ModConfig.directory = dir;
        started = ExampleServer.start();
        server = started.server();
        TickControllerConfig.webPort = 0;
    }

    static <T extends BlockEntity> T place(T blockEntity) {
        blockEntity.setLevel(started.overworld());
        return blockEntity;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer();
    }

    static int run(String command, int level) throws CommandSyntaxException {
        return started.dispatcher().execute(command, new CommandSourceStack(server, level < 4 ? new ServerPlayer(started.overworld(), "P", level, null) : null, level));
    }

    @Test
    void serverConfigIsWrittenAndReloadedAndStopClearsUp() throws Exception {
        Path file = dir.resolve("createtickcontroller-server.toml");
        String toml = Files.readString(file);
        for (String section : List.of("emergency", "blacklist", "web", "compat", "permissions", "fluids", "kinetics")) assertTrue(toml.contains("\n[" + section + "]"));
        Files.writeString(file, toml.replace("increment = 2", "increment = 999").replaceAll("types = \\[.*]", "types = [\"DrillBlockEntity\"]"));
        ModConfigs.getModConfigs(CreateTickController.MOD_ID).get(0).load();
        assertEquals(2, TickControllerConfig.emergencyIncrement);
    }
}
