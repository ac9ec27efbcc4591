/*
 * Injects into vanilla's per-chunk block-entity ticker. At the start of each tick it asks the
 * manager whether this block entity may tick, and cancels the call if not. It then stamps a start
 * time, and on normal return it reports the elapsed nanoseconds to the profiler. A tick cancelled
 * at HEAD never reaches the RETURN injection, so skipped ticks are not recorded.
 */
package com.example.createtickcontroller.mixin;

import com.example.createtickcontroller.TickControllerManager;
import com.example.createtickcontroller.profiler.TickProfiler;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Skips throttled block-entity ticks and times the others for the profiler. */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BoundTickingBlockEntityMixin {

    @Shadow @Final private BlockEntity blockEntity;
    /**
     * The prefix keeps this added field from clashing with fields of the target class; each ticker
     * instance has its own.
     */
    @Unique private long createtickcontroller$start;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void createtickcontroller$head(CallbackInfo ci) {
        if (!TickControllerManager.shouldTick(blockEntity)) ci.cancel();
        // Set after the cancel check; on a cancelled tick the value goes unused.
        createtickcontroller$start = System.nanoTime();
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void createtickcontroller$return(CallbackInfo ci) {
        TickProfiler.record(blockEntity, System.nanoTime() - createtickcontroller$start);
    }
}
