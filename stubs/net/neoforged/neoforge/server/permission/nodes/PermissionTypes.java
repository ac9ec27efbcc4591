// Stand-in for NeoForge.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {
    /**
     * A plain Class here; NeoForge's BOOLEAN is a PermissionType.
     */
    public static final Class<Boolean> BOOLEAN = Boolean.class;
}
