// Stand-in for Minecraft's entity spawn packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundAddEntityPacket(int id, String name) implements Packet<Object> {
    /**
     * Minecraft's packet also carries UUID, type, position and motion; this keeps only id and
     * name.
     */
    public ClientboundAddEntityPacket(Entity entity) { this(entity.getId(), entity.toString()); }
    @Override public String toString() { return "add_entity " + id + " (" + name + ")"; }
}
