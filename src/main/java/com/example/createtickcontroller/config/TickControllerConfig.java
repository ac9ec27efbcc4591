/*
 * Defines the server config spec and copies its values into public static fields that the rest of
 * the mod reads directly. The static block builds one spec in nested sections: emergency,
 * blacklist, web, compat, permissions, fluids and kinetics. onLoad fires on the mod bus when the
 * config loads or reloads. It refreshes every cached field, re-runs
 * SophisticatedStorageCompat.init and pushes the blacklist into TickControllerManager.
 * saveBlacklistToConfig goes the other way: it writes an edited list back into the spec and forces
 * the file to disk.
 */
package com.example.createtickcontroller.config;

import com.example.createtickcontroller.CreateTickController;
import com.example.createtickcontroller.TickControllerManager;
import com.example.createtickcontroller.compat.SophisticatedStorageCompat;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configuration for the Create Tick Controller.
 * 
 * Server categories:
 * - emergency (MSPT-based automatic divisor adjustment)
 * - blacklist (block types excluded from global throttle)
 * - web (embedded admin dashboard)
 */
@EventBusSubscriber(modid = CreateTickController.MOD_ID, bus = EventBusSubscriber.Bus.MOD)
public class TickControllerConfig {
    
    /**
     * Used only inside the static block; each push/pop pair nests the keys defined between them,
     * so "enabled" under "emergency" becomes emergency.enabled in the file.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    
    // Emergency MSPT system
    private static final ModConfigSpec.BooleanValue EMERGENCY_ENABLED;
    /**
     * Spec handles such as this one are read with get() only in onLoad; other code reads the
     * cached plain fields further down.
     */
    private static final ModConfigSpec.DoubleValue EMERGENCY_MSPT_THRESHOLD;
    private static final ModConfigSpec.DoubleValue EMERGENCY_RECOVERY_MSPT;
    private static final ModConfigSpec.IntValue EMERGENCY_INCREMENT;
    private static final ModConfigSpec.IntValue EMERGENCY_DECREMENT;
    private static final ModConfigSpec.IntValue EMERGENCY_UPDATE_INTERVAL;
    private static final ModConfigSpec.IntValue EMERGENCY_MAX_DIVISOR;
    
    // Blacklist configuration
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST;
    
    // Admin web dashboard
    private static final ModConfigSpec.BooleanValue WEB_ENABLED;
    private static final ModConfigSpec.IntValue WEB_PORT;
    private static final ModConfigSpec.ConfigValue<String> WEB_BIND_ADDRESS;
    private static final ModConfigSpec.ConfigValue<String> WEB_TOKEN;
    private static final ModConfigSpec.ConfigValue<String> WEB_PUBLIC_URL;

    private static final ModConfigSpec.BooleanValue COMPAT_SOPHISTICATED_STORAGE;

    private static final ModConfigSpec.BooleanValue ALLOW_LAGMAP;

    private static final ModConfigSpec.BooleanValue FLUID_COMPENSATION;
    private static final ModConfigSpec.IntValue FLUID_COMPENSATION_CAP;

    private static final ModConfigSpec.BooleanValue COALESCE_KINETIC_UPDATES;

    /**
     * Built at the end of the static block and registered as the SERVER config by the main mod
     * class.
     */
    public static final ModConfigSpec SPEC;
    
    // Cached config values (updated when config loads)
    public static boolean emergencyEnabled = true;
    /**
     * The initial values here match the spec defaults, so code reading them before the first load
     * event sees the same numbers the file would hold.
     */
    public static double emergencyMsptThreshold = 55.0;
    public static double emergencyRecoveryMspt = 45.0;
    public static int emergencyIncrement = 2;
    public static int emergencyDecrement = 1;
    /**
     * Measured in server ticks: the default of 10 is half a second at 20 TPS.
     */
    public static int emergencyUpdateInterval = 10;
    /**
     * Spec range is 1 to 200, so a value loaded from the file never exceeds 200.
     */
    public static int emergencyMaxDivisor = 100;

    // Cached web dashboard config
    public static boolean webEnabled = false;
    /**
     * The spec range 1024 to 65535 keeps the dashboard off the privileged ports below 1024.
     */
    public static int webPort = 8785;
    public static String webBindAddress = "127.0.0.1";
    public static String webToken = "";
    public static String webPublicUrl = "";

    /**
     * Mirrored from the compat section; SophisticatedStorageCompat.init is re-run right after this
     * is refreshed in onLoad.
     */
    public static boolean compatSophisticatedStorage = true;

    public static boolean allowLagmap = true;

    public static boolean fluidCompensation = true;
    /**
     * Limited by the spec to 1 through 16.
     */
    public static int fluidCompensationCap = 4;

    public static boolean coalesceKineticUpdates = true;

    static {
        // === Emergency MSPT Protection === //
        BUILDER.comment(
            "Emergency MSPT Protection",
            "Acts as a safety net when MSPT gets too high.",
            "Gradually increases divisor when struggling, decreases when recovering.",
            "Effective divisor = max(manual global divisor, emergency divisor)"
        ).push("emergency");
        
        // define records the key, default and comment in the builder and returns a handle that can
        // only be read after the spec has been built and loaded.
        EMERGENCY_ENABLED = BUILDER
            .comment("Enable emergency MSPT protection")
            .define("enabled", true);
        
        EMERGENCY_MSPT_THRESHOLD = BUILDER
            .comment(
                "MSPT threshold to trigger emergency mode (milliseconds per tick)",
                "50ms = 20 TPS, 55ms ~ 18 TPS, 100ms = 10 TPS"
            )
            .defineInRange("msptThreshold", 55.0, 20.0, 500.0);
        
        EMERGENCY_RECOVERY_MSPT = BUILDER
            .comment(
                "MSPT threshold to start recovery (decrease divisor)",
                "Should be lower than msptThreshold to avoid oscillation"
            )
            .defineInRange("recoveryMspt", 45.0, 10.0, 500.0);
        
        EMERGENCY_INCREMENT = BUILDER
            .comment("How much to increase divisor each step when MSPT is too high")
            .defineInRange("increment", 2, 1, 50);
        
        EMERGENCY_DECREMENT = BUILDER
            .comment("How much to decrease divisor each step during recovery")
            .defineInRange("decrement", 1, 1, 50);
        
        EMERGENCY_UPDATE_INTERVAL = BUILDER
            .comment("How often to check MSPT and adjust (in ticks)")
            .defineInRange("updateInterval", 10, 1, 100);
        
        EMERGENCY_MAX_DIVISOR = BUILDER
            .comment("Maximum divisor the emergency system can reach")
            .defineInRange("maxDivisor", 100, 1, 200);
        
        BUILDER.pop();
        
        // === Blacklist Configuration === //
        BUILDER.comment(
            "Blacklist Configuration",
            "Block entities in this list will NEVER be throttled by the global divisor.",
            "They can still have type-specific divisors set manually.",
            "Use the simple class name (e.g., 'MillstoneBlockEntity')"
        ).push("blacklist");
        
        // Common Create Block Entities (simple class names only)
        List<String> defaultBlacklist = List.of(
            // Logistics (always fast)
            "PackagerBlockEntity",
            "StockTickerBlockEntity",
            "PackagerLinkBlockEntity",
            "RedstoneRequesterBlockEntity",
            // Trains / Conductor
            "StationBlockEntity",
            "SignalBlockEntity",
            "TrackBlockEntity",
            // Contraptions
            "SequencedGearshiftBlockEntity",
            // Utility
            "PulseRepeaterBlockEntity",
            "PulseExtenderBlockEntity",
            "PulseTimerBlockEntity",
            "SmartObserverBlockEntity"
        );
        
        // defineListAllowEmpty accepts an empty list as valid. The supplier gives the value for
        // new elements, and the validator only checks that each entry is a String, so misspelled
        // class names are kept as written.
        BLACKLIST = BUILDER
            .comment(
                "List of block entity types to exclude from global tick throttling.",
                "These will always tick at full speed unless a type-specific divisor is set."
            )
            .defineListAllowEmpty("types", defaultBlacklist, 
                () -> "", 
                obj -> obj instanceof String);
        
        BUILDER.pop();

        // === Admin web dashboard === //
        BUILDER.comment(
            "Admin Web Dashboard",
            "Embedded HTTP server providing a lag heatmap of all block entities,",
            "per-type/per-block profiling and remote control of tick divisors.",
            "SECURITY: keep bindAddress on 127.0.0.1 and access it via SSH tunnel or",
            "reverse proxy. If you bind to 0.0.0.0, ALWAYS set a token."
        ).push("web");

        // Read by onServerStarted in the main class; the dashboard can also be started at runtime
        // without changing this value.
        WEB_ENABLED = BUILDER
            .comment("Start the web dashboard when the server starts (can also be started with /tickcontrol web start)")
            .define("enabled", false);

        WEB_PORT = BUILDER
            .comment("HTTP port for the dashboard")
            .defineInRange("port", 8785, 1024, 65535);

        WEB_BIND_ADDRESS = BUILDER
            .comment("Bind address. 127.0.0.1 = local only (recommended), 0.0.0.0 = all interfaces")
            .define("bindAddress", "127.0.0.1");

        WEB_TOKEN = BUILDER
            .comment(
                "Permanent admin token. When set, it grants full admin access to the",
                "dashboard. Time-limited access keys are generated in game with",
                "/lagmap (players, read-only) and /tickcontrol panel (admins)."
            )
            .define("token", "");

        WEB_PUBLIC_URL = BUILDER
            .comment(
                "Public base URL used in the clickable links given to players,",
                "e.g. 'http://play.myserver.com:8785'. Leave empty to derive it",
                "from bindAddress/the server IP (fine for LAN or local use)."
            )
            .define("publicUrl", "");

        BUILDER.pop();

        // === Compat === //
        BUILDER.comment("Compatibility with other mods")
            .push("compat");

        // Only the cached flag is set from this; what it controls happens in
        // SophisticatedStorageCompat.
        COMPAT_SOPHISTICATED_STORAGE = BUILDER
            .comment(
                "Throttle Sophisticated Storage block entities (controller, link, I/O,",
                "input, output, and upgraded containers) with the global/per-type divisors.",
                "Only takes effect when Sophisticated Storage is installed."
            )
            .define("sophisticatedStorage", true);

        BUILDER.pop();

        // === Permissions === //
        BUILDER.comment(
                "Permission nodes registered through the NeoForge PermissionAPI,",
                "usable in LuckPerms or any compatible permission mod:",
                "  'createtickcontroller.lagmap' -> /lagmap (player read-only visualizer link).",
                "                                   Default: everyone.",
                "  'createtickcontroller.admin'  -> /tickcontrol, /tc and /tickcontrol panel",
                "                                   (full admin panel). Default: OP (permission level 2).",
                "Console and command blocks always fall back to vanilla permission levels.")
                .push("permissions");

        // Defined under the permissions section, so the key in the file is
        // permissions.allowLagmap.
        ALLOW_LAGMAP = BUILDER
                .comment("Master switch for the /lagmap player command (overrides the permission node when false)")
                .define("allowLagmap", true);

        BUILDER.pop();

        // === Fluid throughput compensation === //
        BUILDER.comment(
                "Fluid throughput compensation",
                "Throttled pumps/pipes make Create's fluid networks tick less often,",
                "which would divide their throughput. With compensation enabled, each",
                "network tick transfers proportionally more (transferSpeed x divisor,",
                "capped below) - same mB/s with fewer, bigger transfers, so throttled",
                "fluid logistics never slow down.",
                "Automatically disabled when Create: LazyTick is installed (it scales",
                "fluid transfers itself).")
                .push("fluids");

        FLUID_COMPENSATION = BUILDER
                .comment("Enable fluid transfer compensation")
                .define("compensation", true);

        // The cap ranges from 1 to 16; 1 allows no multiplication at all.
        FLUID_COMPENSATION_CAP = BUILDER
                .comment(
                        "Maximum multiplier applied to transferSpeed. Protects tanks from",
                        "other mods that cap how much they accept per fill operation.")
                .defineInRange("compensationCap", 4, 1, 16);

        BUILDER.pop();

        // === Kinetic network optimizations === //
        BUILDER.comment(
                "Kinetic network optimizations",
                "Create recalculates a network's stress/capacity (a full sweep of all",
                "members, plus a sync wave when the value changed) on EVERY member",
                "add/remove/speed change - placing one block on a huge network can",
                "trigger dozens of full sweeps in a single tick. Coalescing defers",
                "them to exactly one recalculation per network per tick; worst case,",
                "overstress is applied one tick late.")
                .push("kinetics");

        // Cached into coalesceKineticUpdates; the coalescer flushed each tick by the main class is
        // the code this switch governs.
        COALESCE_KINETIC_UPDATES = BUILDER
                .comment("Coalesce kinetic stress/capacity updates to once per network per tick")
                .define("coalesceUpdates", true);

        BUILDER.pop();

        // Must come after every define call: the final handles are all assigned above, and build()
        // freezes the spec with exactly those keys.
        SPEC = BUILDER.build();
    }

    /**
     * Returns the raw spec handle, so a caller can read or set the stored list without going
     * through the manager.
     */
    public static ModConfigSpec.ConfigValue<List<? extends String>> getBlacklistConfig() {
        return BLACKLIST;
    }
    
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // Skip when unloading
        if (event instanceof ModConfigEvent.Unloading) {
            // On unload the cached fields keep their last values and the manager's blacklist is
            // left unchanged.
            return;
        }

        // Copying into plain static fields lets per-tick code read values without a spec lookup
        // each time.
        emergencyEnabled = EMERGENCY_ENABLED.get();
        emergencyMsptThreshold = EMERGENCY_MSPT_THRESHOLD.get();
        emergencyRecoveryMspt = EMERGENCY_RECOVERY_MSPT.get();
        emergencyIncrement = EMERGENCY_INCREMENT.get();
        emergencyDecrement = EMERGENCY_DECREMENT.get();
        emergencyUpdateInterval = EMERGENCY_UPDATE_INTERVAL.get();
        emergencyMaxDivisor = EMERGENCY_MAX_DIVISOR.get();

        webEnabled = WEB_ENABLED.get();
        webPort = WEB_PORT.get();
        webBindAddress = WEB_BIND_ADDRESS.get();
        webToken = WEB_TOKEN.get();
        webPublicUrl = WEB_PUBLIC_URL.get();

        allowLagmap = ALLOW_LAGMAP.get();

        fluidCompensation = FLUID_COMPENSATION.get();
        fluidCompensationCap = FLUID_COMPENSATION_CAP.get();

        coalesceKineticUpdates = COALESCE_KINETIC_UPDATES.get();

        compatSophisticatedStorage = COMPAT_SOPHISTICATED_STORAGE.get();
        // Runs after compatSophisticatedStorage is refreshed, so init sees the newly loaded value
        // rather than the previous one.
        SophisticatedStorageCompat.init();

        // Load blacklist into the manager
        loadBlacklistFromConfig();
    }
    
    /**
     * Loads blacklist from config into TickControllerManager.
     */
    public static void loadBlacklistFromConfig() {
        // Passes the config's current list; also callable outside onLoad to discard in-memory
        // changes and restore the stored list.
        TickControllerManager.setBlacklistFromConfig(BLACKLIST.get());
    }
    
    /**
     * Saves blacklist to config file.
     */
    public static void saveBlacklistToConfig(List<String> blacklist) {
        // The copy means later changes to the caller's list don't alter the value held by the
        // config.
        BLACKLIST.set(new ArrayList<>(blacklist));
        // Force save the config file to disk
        CreateTickController.saveServerConfig();
    }
}
