// Stand-in for Minecraft: a text with a style.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;
    private Style style = Style.EMPTY;

    MutableComponent(String text) { this.text = text; }
    public MutableComponent withStyle(java.util.function.UnaryOperator<Style> updater) { style = updater.apply(style); return this; }
    public String getString() { return text; }
}
