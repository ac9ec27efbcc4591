/*
 * Wires the mod into the loader and the server lifecycle. The constructor registers the server
 * config, the network handler on the mod bus, and this instance and the permissions class on the
 * game bus. Each server tick runs the kinetic flush, the emergency manager and the profiler, then,
 * when a server is present, distance throttling and the world snapshot. Server start may launch
 * the web dashboard, and server stopping shuts it down and clears the profiler, snapshot and
 * coalescer. saveServerConfig lets other code write edited config values to disk.
 */
package com.example.createtickcontroller;

import com.example.createtickcontroller.command.TickControllerCommands;
import com.example.createtickcontroller.command.TickControllerPermissions;
import com.example.createtickcontroller.config.TickControllerConfig;
import com.example.createtickcontroller.kinetics.KineticStressCoalescer;
import com.example.createtickcontroller.network.NetworkHandler;
import com.example.createtickcontroller.profiler.TickProfiler;
import com.example.createtickcontroller.profiler.WorldSnapshot;
import com.example.createtickcontroller.web.AdminWebServer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(CreateTickController.MOD_ID)
public class CreateTickController {

    public static final String MOD_ID = "createtickcontroller";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The loader calls this once, passing the mod's own event bus and container; everything
     * registered here is in place before any server event fires.
     */
    public CreateTickController(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Create Tick Controller initializing...");

        // Register config
        modContainer.registerConfig(ModConfig.Type.SERVER, TickControllerConfig.SPEC);

        // Register network handler via event bus
        modEventBus.register(NetworkHandler.class);

        // Register to neoforge event bus
        NeoForge.EVENT_BUS.register(this);

        // Registering a Class rather than an instance subscribes only its static @SubscribeEvent
        // methods.
        NeoForge.EVENT_BUS.register(TickControllerPermissions.class);
    }

    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        TickControllerCommands.register(event.getDispatcher());
    }

    /**
     * The Post phase fires after the server has finished the tick's world work, so the flush sees
     * every change collected during that tick.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Apply everything the kinetic listeners collected during this tick
        // in a single recalculation pass per network.
        KineticStressCoalescer.flush();
        // Emergency system runs before the profiler.
        TickControllerManager.serverTick();
        TickProfiler.serverTick();
        // Dynamic distance throttling
        if (event.getServer() != null) {
            DynamicTickController.onServerTick(event.getServer());
            WorldSnapshot.serverTick(event.getServer());
        }
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // Web dashboard is opt-in (config) - also controllable at runtime with
        // /tickcontrol web start|stop
        if (TickControllerConfig.webEnabled) {
            AdminWebServer.start(event.getServer());
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Teardown runs on every stop, so a server started again in the same process begins
        // without the previous dashboard or collected data.
        AdminWebServer.stop();
        TickProfiler.clear();
        WorldSnapshot.clear();
        KineticStressCoalescer.clear();
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The cast guard limits syncing to server-side players, the only ones that have a network
        // connection to send to.
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkHandler.syncToPlayer(player);
            LOGGER.debug("Synced tick divisors to joining player: {}", player.getName().getString());
        }
    }

    /**
     * Force save the server config file to disk.
     */
    public static void saveServerConfig() {
        // The whole lookup sits in one try, so a failure is logged as a warning and never reaches
        // the command or web code that asked for the save.
        try {
            for (ModConfig config : ModConfigs.getModConfigs(MOD_ID)) {
                if (config.getType() == ModConfig.Type.SERVER) {
                    // When no server config is loaded, for example before a world is running, this
                    // is null and nothing is written.
                    IConfigSpec.ILoadedConfig loadedConfig = config.getLoadedConfig();
                    if (loadedConfig != null) {
                        loadedConfig.save();
                        LOGGER.debug("Server config saved to disk");
                    }
                    // Only one SERVER config is registered in the constructor, so the loop stops
                    // at the first match whether or not it was saved.
                    break;
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to save server config: {}", e.getMessage());
        }
    }
}
