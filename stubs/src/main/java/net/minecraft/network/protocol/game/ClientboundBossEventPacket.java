// Stand-in for Minecraft's boss bar packet: add, update or remove.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundBossEventPacket(String operation) implements Packet<Object> {
    @Override public String toString() { return "boss_bar " + operation; }
}
