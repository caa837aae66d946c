// Stand-in for NeoForge's permission node: a name and the fallback that answers for it.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {
    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;

    /**
     * The type is dropped here; NeoForge's node keeps it for getType.
     */
    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver) { this.nodeName = modId + "." + nodeName; this.defaultResolver = defaultResolver; }
    public String getNodeName() { return nodeName; }
    public PermissionResolver<T> getDefaultResolver() { return defaultResolver; }

    @FunctionalInterface
    public interface PermissionResolver<T> { T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context); }
}
