// Stand-in for Minecraft.
package net.minecraft.network.chat;

public record ClickEvent(Action getAction, String getValue) {
    public enum Action { OPEN_URL }
}
