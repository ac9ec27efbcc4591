/*
 * Lives under Sophisticated Storage's package, so the compat's class-name prefix matches it.
 */
package net.p3pp3rf1y.sophisticatedstorage;

public class ControllerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
    public ControllerBlockEntity(net.minecraft.core.BlockPos pos) { super(pos); }
}
