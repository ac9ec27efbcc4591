/*
 * Cancels Create's stress and capacity updates at their start whenever the coalescer accepts the
 * network. A network's recalculations are then replaced by one updateNetwork call when the
 * coalescer flushes. While coalescing is off or a flush is running, defer returns false and the
 * original method runs.
 */
package com.example.createtickcontroller.mixin;

import com.example.createtickcontroller.kinetics.KineticStressCoalescer;
import com.simibubi.create.content.kinetics.KineticNetwork;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.*;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands Create's stress and capacity updates to the coalescer. */
@Mixin(KineticNetwork.class)
public abstract class KineticNetworkMixin {

    @Inject(method = {"updateStress", "updateCapacity"}, at = @At("HEAD"), cancellable = true)
    private void createtickcontroller$defer(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a KineticNetwork at compile
        // time.
        if (KineticStressCoalescer.defer((KineticNetwork) (Object) this)) ci.cancel();
    }
}
