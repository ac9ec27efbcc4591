// Stand-in for NeoForge: answers with each gathered node's default resolver.
package net.neoforged.neoforge.server.permission;

import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    public static final Set<PermissionNode<?>> NODES = new HashSet<>();

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node) {
        if (!NODES.contains(node)) throw new IllegalStateException("Unregistered " + node);
        // Always the node's default resolver with no context; NeoForge goes through the active
        // permission handler.
        return node.getDefaultResolver().resolve(player, player.getUUID());
    }
}
