// Stand-in for Create.
package com.simibubi.create.foundation.blockEntity;

public abstract class SmartBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity {
    /**
     * Takes only the position; Create's constructor also takes a block entity type and block
     * state.
     */
    protected SmartBlockEntity(net.minecraft.core.BlockPos pos) { super(pos); }
}
