// Stand-in for FML.
package net.neoforged.fml.event.config;

/**
 * No getConfig here; FML's config events carry their ModConfig.
 */
public class ModConfigEvent extends net.neoforged.bus.api.Event {
    public static class Loading extends ModConfigEvent {
    }

    public static class Reloading extends ModConfigEvent {
    }

    public static class Unloading extends ModConfigEvent {
    }
}
