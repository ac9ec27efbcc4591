// Stand-in for FML: the configs of each mod.
package net.neoforged.fml.config;

import java.util.*;

public class ModConfigs {
    static final Map<String, List<ModConfig>> BY_MOD = new HashMap<>();

    public static List<ModConfig> getModConfigs(String modId) { return BY_MOD.getOrDefault(modId, List.of()); }
}
