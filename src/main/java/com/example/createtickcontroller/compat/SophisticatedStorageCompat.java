/*
 * Decides whether Sophisticated Storage block entities are throttled like Create ones, requiring
 * both the config flag and that mod to be loaded. init may be called again to pick up changes, and
 * it logs only when throttling turns on.
 */
package com.example.createtickcontroller.compat;

import com.example.createtickcontroller.CreateTickController;
import com.example.createtickcontroller.config.TickControllerConfig;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

/** Throttles Sophisticated Storage block entities when that mod is loaded and the compat is on. */
public final class SophisticatedStorageCompat {

    /**
     * False until init runs, so until then handles rejects everything.
     */
    private static volatile boolean active;

    public static void init() {
        boolean loaded = TickControllerConfig.compatSophisticatedStorage && ModList.get().isLoaded("sophisticatedstorage");
        if (loaded && !active) CreateTickController.LOGGER.info("Sophisticated Storage throttling enabled");
        active = loaded;
    }

    /**
     * Matches by package prefix of the runtime class name, so classes in subpackages match too.
     */
    public static boolean handles(BlockEntity blockEntity) { return active && blockEntity.getClass().getName().startsWith("net.p3pp3rf1y.sophisticatedstorage."); }
}
