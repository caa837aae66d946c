// Stand-in for Minecraft's entity removal packet.
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<Object> {
    private final int[] entityIds;
    public ClientboundRemoveEntitiesPacket(int... entityIds) { this.entityIds = entityIds; }
    /**
     * Minecraft's packet has no such toString; this prints ids space-separated, so ids 3 and 7
     * give remove_entities 3 7.
     */
    @Override public String toString() { return "remove_entities " + Arrays.toString(entityIds).replaceAll("[\\[\\],]", ""); }
}
