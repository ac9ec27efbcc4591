/*
 * Declares two boolean NeoForge permission nodes, adds them when NeoForge gathers nodes, and
 * provides the checks the command trees use. Player sources go through PermissionAPI, so a
 * permission handler can override the defaults. Sources without a player, such as the console or
 * command blocks, use vanilla permission levels instead: 0 for lagmap and 2 for admin.
 */
package com.example.createtickcontroller.command;

import com.example.createtickcontroller.CreateTickController;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.*;

/** Permission nodes; console and command blocks fall back to vanilla permission levels. */
public final class TickControllerPermissions {

    /**
     * By default every player may use lagmap.
     */
    public static final PermissionNode<Boolean> LAGMAP = new PermissionNode<>(CreateTickController.MOD_ID, "lagmap",
            PermissionTypes.BOOLEAN, (player, uuid, context) -> true);
    /**
     * By default only players with operator level 2 or higher are admins; with no player object
     * the answer is false.
     */
    public static final PermissionNode<Boolean> ADMIN = new PermissionNode<>(CreateTickController.MOD_ID, "admin",
            PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(2));

    @SubscribeEvent
    public static void onGatherNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(LAGMAP, ADMIN);
    }

    public static boolean isAdmin(CommandSourceStack source) { return check(source, ADMIN, 2); }
    public static boolean canLagmap(CommandSourceStack source) { return check(source, LAGMAP, 0); }

    private static boolean check(CommandSourceStack source, PermissionNode<Boolean> node, int level) {
        // level is used only when the source has no player.
        return source.getPlayer() != null ? PermissionAPI.getPermission(source.getPlayer(), node) : source.hasPermission(level);
    }
}
