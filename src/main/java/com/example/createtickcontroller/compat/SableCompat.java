/*
 * Reads ship (sub-level) data from an optional mod through reflection, so this jar has no
 * compile-time link to it. isPresent caches whether the mod is loaded; initReflection resolves
 * every method handle once, and collectShips walks each server level's container and turns each
 * live sub-level into a ShipInfo with its bounding-box centre and plot chunk bounds. The handles
 * and flags are static and shared by all callers. After the first failure in either init or
 * collection, reflectionFailed stays set and collectShips returns an empty list on every later
 * call.
 */
package com.example.createtickcontroller.compat;

import com.example.createtickcontroller.CreateTickController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.fml.ModList;

/**
 * Optional compatibility with Sable.
 *
 * Exposes per-sub-level (ship) information: name, id, world position and
 * plot chunk bounds. Sable's server-side API is accessed via reflection,
 * so this jar never links against Sable.
 *
 * Everything here is fail-open: if Sable is absent, or if the installed
 * Sable version doesn't match what's expected, ship tracking silently
 * disables itself (one warning log) and the rest of the mod is unaffected.
 */
public final class SableCompat {

    /**
     * Used only for the ModList loaded check; the reflected class names are independent of it.
     */
    public static final String MOD_ID = "sable";

    /** One tracked sub-level, already in plain types ready for JSON output. */
    public record ShipInfo(String dim, String name, String id,
                           double x, double z,
                           int plotMinCx, int plotMinCz, int plotMaxCx, int plotMaxCz) {
    }

    private SableCompat() {
    }

    /**
     * A boxed Boolean gives three states: null means not checked yet, then true or false once
     * cached.
     */
    private static volatile Boolean present = null;
    private static volatile boolean reflectionFailed = false;
    private static volatile String lastError = null;

    /** Checks once whether Sable is loaded and caches the result. */
    public static boolean isPresent() {
        // The volatile field is read once into a local, so the null test and the returned value
        // come from the same read.
        Boolean p = present;
        if (p == null) {
            try {
                p = ModList.get().isLoaded(MOD_ID);
            } catch (Exception ignored) {
                // If the mod list can't be queried, the mod is treated as absent rather than
                // letting the exception reach the caller.
                p = false;
            }
            present = p;
            if (p) {
                CreateTickController.LOGGER.info(
                        "Sable detected - sub-level (ship) tracking enabled for the dashboard");
            }
        }
        return p;
    }

    // --- Reflection handles, resolved once and reused --- //
    private static Method mGetContainer;
    private static Method mGetAllSubLevels;
    private static Method mIsRemoved;
    private static Method mGetName;
    private static Method mGetUniqueId;
    private static Method mBoundingBox;
    private static Method mGetPlot;
    private static Method mMinX;
    private static Method mMaxX;
    private static Method mMinZ;
    private static Method mMaxZ;
    private static Method mChunkMin;
    private static Method mChunkMax;

    /**
     * Synchronized so two threads calling collectShips for the first time don't resolve the
     * handles at the same time.
     */
    private static synchronized boolean initReflection() {
        // Checked before the mGetContainer marker, so a failure that occurred after mGetContainer
        // was assigned still makes this return false.
        if (reflectionFailed) return false;
        if (mGetContainer != null) return true;
        try {
            Class<?> containerClass = Class.forName("dev.ryanhcode.sable.api.sublevel.SubLevelContainer");
            Class<?> subLevelClass = Class.forName("dev.ryanhcode.sable.sublevel.SubLevel");
            Class<?> boundsClass = Class.forName("dev.ryanhcode.sable.companion.math.BoundingBox3dc");
            Class<?> plotClass = Class.forName("dev.ryanhcode.sable.sublevel.plot.LevelPlot");

            // getContainer is static: collectShips invokes it with a null receiver and the level
            // as its only argument.
            mGetContainer = containerClass.getMethod("getContainer", ServerLevel.class);
            mGetAllSubLevels = containerClass.getMethod("getAllSubLevels");

            mIsRemoved = subLevelClass.getMethod("isRemoved");
            mGetName = subLevelClass.getMethod("getName");
            mGetUniqueId = subLevelClass.getMethod("getUniqueId");
            mBoundingBox = subLevelClass.getMethod("boundingBox");
            mGetPlot = subLevelClass.getMethod("getPlot");

            mMinX = boundsClass.getMethod("minX");
            mMaxX = boundsClass.getMethod("maxX");
            mMinZ = boundsClass.getMethod("minZ");
            mMaxZ = boundsClass.getMethod("maxZ");

            mChunkMin = plotClass.getMethod("getChunkMin");
            mChunkMax = plotClass.getMethod("getChunkMax");
            return true;
        } catch (Throwable t) {
            reflectionFailed = true;
            lastError = t.toString();
            CreateTickController.LOGGER.warn(
                    "Sable ship tracking disabled - API mismatch with installed Sable version: {}", t.toString());
            return false;
        }
    }

    /**
     * Makes sure the first successful collection logs its ship count once and later calls stay
     * quiet.
     */
    private static volatile boolean loggedFirstCollect = false;

    /** Collects every active (non-removed) sub-level across all dimensions of
     *  the given server. */
    public static List<ShipInfo> collectShips(MinecraftServer server) {
        // Returns an immutable empty list when the mod is missing or the handles could not be
        // resolved.
        if (!isPresent() || !initReflection()) return List.of();
        List<ShipInfo> out = new ArrayList<>();
        try {
            for (ServerLevel level : server.getAllLevels()) {
                Object container = mGetContainer.invoke(null, level);
                // A level with no sub-level container is skipped and has no effect on the other
                // dimensions.
                if (container == null) continue;
                String dim = level.dimension().location().toString();
                List<?> subLevels = (List<?>) mGetAllSubLevels.invoke(container);
                for (Object sub : subLevels) {
                    // Removed sub-levels are skipped; a null return from isRemoved counts as not
                    // removed.
                    if (sub == null || Boolean.TRUE.equals(mIsRemoved.invoke(sub))) continue;

                    Object bounds = mBoundingBox.invoke(sub);
                    // The position is the middle of the bounding box on each axis: minX -10 and
                    // maxX 30 give x = 10.0.
                    double x = (((Number) mMinX.invoke(bounds)).doubleValue()
                            + ((Number) mMaxX.invoke(bounds)).doubleValue()) / 2.0;
                    double z = (((Number) mMinZ.invoke(bounds)).doubleValue()
                            + ((Number) mMaxZ.invoke(bounds)).doubleValue()) / 2.0;

                    Object plot = mGetPlot.invoke(sub);
                    // The casts assume the plot returns ChunkPos; any other type throws
                    // ClassCastException, which the outer catch turns into a disable.
                    ChunkPos min = (ChunkPos) mChunkMin.invoke(plot);
                    ChunkPos max = (ChunkPos) mChunkMax.invoke(plot);

                    UUID uuid = (UUID) mGetUniqueId.invoke(sub);
                    // A UUID string starts with an 8-character hex group, so the short id is that
                    // group, or "?" when there is no UUID.
                    String shortId = uuid != null ? uuid.toString().substring(0, 8) : "?";
                    String name = (String) mGetName.invoke(sub);
                    // A blank or missing name is replaced by a label built from the short id, so
                    // each entry has a displayable name.
                    if (name == null || name.isBlank()) name = "Vaisseau " + shortId;

                    // The plot bounds are chunk coordinates taken from the min and max ChunkPos,
                    // not block coordinates.
                    out.add(new ShipInfo(dim, name, shortId,
                            x, z, min.x, min.z, max.x, max.z));
                }
            }
        } catch (Throwable t) {
            // Same fail-open policy as init: disable after the first failure
            // instead of failing again on every call.
            reflectionFailed = true;
            // Ships already collected in this call are dropped, so callers get either a complete
            // list or an empty one.
            lastError = t.toString();
            CreateTickController.LOGGER.warn("Sable ship tracking error, disabling: {}", t.toString());
            return List.of();
        }
        // Reached only after a collection that completed, even one that found zero sub-levels.
        if (!loggedFirstCollect) {
            loggedFirstCollect = true;
            CreateTickController.LOGGER.info(
                    "Sable ship tracking active - {} sub-level(s) currently loaded", out.size());
        }
        return out;
    }
}
