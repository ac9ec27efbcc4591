// Stand-in for NeoForge.
package net.neoforged.neoforge.server.permission.nodes;

public record PermissionNode<T>(String getNodeName, PermissionResolver<T> getDefaultResolver) {
    /**
     * The type is dropped, so there is no getType as in NeoForge.
     */
    public PermissionNode(String modID, String nodeName, Class<T> type, PermissionResolver<T> defaultResolver) {
        this(modID + "." + nodeName, defaultResolver);
    }

    public interface PermissionResolver<T> {
        T resolve(net.minecraft.server.level.ServerPlayer player, java.util.UUID playerUUID, Object... context);
    }
}
