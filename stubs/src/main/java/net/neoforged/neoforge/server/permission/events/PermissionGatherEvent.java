// Stand-in for NeoForge's permission node gathering.
package net.neoforged.neoforge.server.permission.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();
        /**
         * Duplicates are kept here; NeoForge rejects a node added twice.
         */
        public void addNodes(PermissionNode<?>... nodes) { this.nodes.addAll(Arrays.asList(nodes)); }
        public List<PermissionNode<?>> getNodes() { return nodes; }
    }
}
