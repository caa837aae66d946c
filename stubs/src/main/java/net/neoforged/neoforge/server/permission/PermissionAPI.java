// Stand-in for NeoForge's permission API: gathers the nodes at server start and answers from their fallbacks.
package net.neoforged.neoforge.server.permission;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static List<PermissionNode<?>> nodes = List.of();

    public static void initializePermissionAPI() { nodes = List.copyOf(NeoForge.EVENT_BUS.post(new PermissionGatherEvent.Nodes()).getNodes()); }

    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!nodes.contains(node)) throw new IllegalStateException("Permission node " + node.getNodeName() + " was not registered");
        // Always uses the node's default resolver; NeoForge asks the configured permission
        // handler, which may answer otherwise.
        return node.getDefaultResolver().resolve(player, player.getUUID(), context);
    }

    private PermissionAPI() {}
}
