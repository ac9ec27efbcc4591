// Stand-in for NeoForge.
package net.neoforged.neoforge.server.permission.events;

import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends net.neoforged.bus.api.Event {
    public static class Nodes extends PermissionGatherEvent {
        /**
         * A repeated node name is not rejected here; NeoForge throws IllegalArgumentException.
         */
        public void addNodes(PermissionNode<?>... nodes) { net.neoforged.neoforge.server.permission.PermissionAPI.NODES.addAll(java.util.List.of(nodes)); }
    }
}
