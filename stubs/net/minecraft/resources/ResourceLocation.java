// Stand-in for Minecraft.
package net.minecraft.resources;

/**
 * Nothing is validated here; Minecraft rejects characters not allowed in a namespace or path.
 */
public record ResourceLocation(String getNamespace, String getPath) {
    public String toString() { return getNamespace + ":" + getPath; }
}
