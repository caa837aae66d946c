// Stand-in for Minecraft's particle packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Minecraft's packet carries position, spread, speed and count, absent here.
 */
public record ClientboundLevelParticlesPacket(String particle, String source) implements Packet<Object> {
    @Override public String toString() { return "particles " + particle + " (" + source + ")"; }
}
