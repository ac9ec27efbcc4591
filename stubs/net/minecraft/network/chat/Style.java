// Stand-in for Minecraft (click events only).
package net.minecraft.network.chat;

public record Style(ClickEvent getClickEvent) {
    public static final Style EMPTY = new Style(null);

    public Style withClickEvent(ClickEvent clickEvent) { return new Style(clickEvent); }
}
