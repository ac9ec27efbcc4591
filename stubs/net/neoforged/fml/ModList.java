// Stand-in for FML: the ids of the loaded mods.
package net.neoforged.fml;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    public final java.util.Set<String> loaded = new java.util.HashSet<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }
}
