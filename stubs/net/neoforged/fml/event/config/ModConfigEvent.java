// Stand-in for FML.
package net.neoforged.fml.event.config;

import net.neoforged.fml.config.ModConfig;

public class ModConfigEvent extends net.neoforged.bus.api.Event {
    private final ModConfig config;

    ModConfigEvent(ModConfig config) { this.config = config; }
    public ModConfig getConfig() { return config; }

    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) { super(config); }
    }

    public static class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) { super(config); }
    }

    public static class Unloading extends ModConfigEvent {
        public Unloading(ModConfig config) { super(config); }
    }
}
