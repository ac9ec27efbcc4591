/*
 * Registers two identical admin command roots, tickcontrol and tc, which require the admin
 * permission, and a player root, lagmap, which requires the lagmap permission. Admin changes reply
 * with a full status line so their effect shows at once, and blacklist edits are also saved to
 * config. The web subcommands start and stop the dashboard. panel and lagmap send a clickable link
 * carrying a fresh admin or read-only key. Every handler returns 1 on success and 0 on failure,
 * and the dispatcher hands that back to the caller.
 */
package com.example.createtickcontroller.command;

import com.example.createtickcontroller.TickControllerManager;
import com.example.createtickcontroller.config.TickControllerConfig;
import com.example.createtickcontroller.web.AdminWebServer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.*;
import com.mojang.brigadier.context.CommandContext;
import java.util.List;
import net.minecraft.commands.*;
import net.minecraft.network.chat.*;

/** /tickcontrol (alias /tc) for admins, /lagmap for players. */
public final class TickControllerCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Registering the same tree under both names gives two full roots rather than a redirect.
        for (String name : List.of("tickcontrol", "tc")) {
            // The requirement on the root hides the whole tree, so a non-admin gets an
            // unknown-command error. The bare root prints the status line.
            dispatcher.register(Commands.literal(name).requires(TickControllerPermissions::isAdmin).executes(TickControllerCommands::status)
                    .then(Commands.literal("global").then(Commands.argument("divisor", IntegerArgumentType.integer(1, 200)).executes(ctx -> {
                        // The argument type has already enforced the range 1 to 200; a divisor of
                        // 1 turns global throttling off.
                        TickControllerManager.setGlobalDivisor(IntegerArgumentType.getInteger(ctx, "divisor"));
                        return status(ctx);
                    })))
                    .then(Commands.literal("type").then(Commands.argument("type", StringArgumentType.word()).then(Commands.argument("divisor", IntegerArgumentType.integer(1, 200)).executes(ctx -> {
                        // A divisor of 1 clears the type's own divisor so it falls back to the
                        // blacklist or global value.
                        TickControllerManager.setTypeDivisor(type(ctx), IntegerArgumentType.getInteger(ctx, "divisor"));
                        return status(ctx);
                    }))))
                    .then(Commands.literal("blacklist")
                            .then(Commands.literal("add").then(Commands.argument("type", StringArgumentType.word()).executes(ctx -> blacklist(ctx, true))))
                            .then(Commands.literal("remove").then(Commands.argument("type", StringArgumentType.word()).executes(ctx -> blacklist(ctx, false)))))
                    .then(Commands.literal("web")
                            .then(Commands.literal("start").executes(ctx -> AdminWebServer.start(ctx.getSource().getServer())
                                    ? reply(ctx, true, "Web dashboard started") : reply(ctx, false, "Web dashboard already running or unable to bind")))
                            .then(Commands.literal("stop").executes(ctx -> AdminWebServer.stop()
                                    ? reply(ctx, true, "Web dashboard stopped") : reply(ctx, false, "Web dashboard is not running"))))
                    .then(Commands.literal("panel").executes(ctx -> sendLink(ctx, true))));
        }
        // The permission is checked when the command is parsed, but allowLagmap is checked when it
        // runs. A disabled lagmap therefore still reaches the handler and gets a failure reply.
        dispatcher.register(Commands.literal("lagmap").requires(TickControllerPermissions::canLagmap)
                .executes(ctx -> TickControllerConfig.allowLagmap ? sendLink(ctx, false) : reply(ctx, false, "/lagmap is disabled on this server")));
    }

    /**
     * Types are single words, matched against simple class names.
     */
    private static String type(CommandContext<CommandSourceStack> ctx) { return StringArgumentType.getString(ctx, "type"); }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        // Average tick time is in nanoseconds, so dividing by 1e6 gives milliseconds.
        return reply(ctx, true, String.format("MSPT %.1f, global %d, emergency %d, effective %d, types %s, blacklist %s, dashboard %s",
                ctx.getSource().getServer().getAverageTickTimeNanos() / 1e6, TickControllerManager.getGlobalDivisor(),
                TickControllerManager.getEmergencyDivisor(), TickControllerManager.getEffectiveGlobalDivisor(), TickControllerManager.getTypeDivisors(),
                TickControllerManager.getBlacklist(), AdminWebServer.isRunning() ? "running" : "stopped"));
    }

    private static int blacklist(CommandContext<CommandSourceStack> ctx, boolean add) {
        // On a duplicate add or a missing remove, this replies with a failure and leaves the
        // config file unchanged.
        if (!TickControllerManager.setBlacklisted(type(ctx), add)) return reply(ctx, false, type(ctx) + (add ? " is already" : " is not") + " blacklisted");
        // Saves the whole current list in its order, not just the changed name.
        TickControllerConfig.saveBlacklistToConfig(List.copyOf(TickControllerManager.getBlacklist()));
        return status(ctx);
    }

    private static int sendLink(CommandContext<CommandSourceStack> ctx, boolean admin) {
        // No key is created unless the dashboard is running.
        if (!AdminWebServer.isRunning()) return reply(ctx, false, "The web dashboard is not running");
        // panel passes true for an admin key; lagmap passes false for a read-only one.
        String url = AdminWebServer.link(ctx.getSource().getServer(), AdminWebServer.createKey(admin));
        // Passing false keeps the link, and its key, from being broadcast to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal(url).withStyle(style -> style.withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, url))), false);
        return 1;
    }

    private static int reply(CommandContext<CommandSourceStack> ctx, boolean success, String message) {
        // true sends the message to other operators and the server log as well, the way vanilla
        // admin commands do.
        if (success) ctx.getSource().sendSuccess(() -> Component.literal(message), true);
        else ctx.getSource().sendFailure(Component.literal(message));
        return success ? 1 : 0;
    }
}
