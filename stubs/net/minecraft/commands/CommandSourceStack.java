// Stand-in for Minecraft: prints what it is sent.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(MinecraftServer getServer, ServerPlayer getPlayer, int level) {
    public boolean hasPermission(int level) { return this.level >= level; }
    /**
     * Ignores allowLogging and prints; Minecraft can also relay logged feedback to operators.
     */
    public void sendSuccess(java.util.function.Supplier<Component> message, boolean allowLogging) { System.out.println(message.get().getString()); }
    public void sendFailure(Component message) { System.out.println(message.getString()); }
}
