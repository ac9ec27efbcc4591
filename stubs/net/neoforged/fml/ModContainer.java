// Stand-in for FML: a mod's id and event bus.
package net.neoforged.fml;

import net.neoforged.fml.config.*;

public record ModContainer(String getModId, net.neoforged.bus.api.IEventBus getEventBus) {
    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) { new ModConfig(type, configSpec, this).load(); }
}
