// Stand-in for Minecraft: a dimension and its game time.
package net.minecraft.world.level;

import net.minecraft.resources.*;

/**
 * Unlike Minecraft's abstract Level, this one is concrete and its game time is a settable public
 * field.
 */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    public long gameTime;

    public Level(ResourceKey<Level> dimension, boolean clientSide) { this.dimension = dimension; this.clientSide = clientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    public long getGameTime() { return gameTime; }
}
