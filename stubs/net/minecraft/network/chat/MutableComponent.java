// Stand-in for Minecraft: a text with a style.
package net.minecraft.network.chat;

public record MutableComponent(String getString, Style style) implements Component {
    public MutableComponent withStyle(java.util.function.UnaryOperator<Style> updater) { return new MutableComponent(getString, updater.apply(style)); }
}
