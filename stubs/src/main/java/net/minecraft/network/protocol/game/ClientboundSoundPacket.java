// Stand-in for Minecraft's positional sound packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundSoundPacket(String sound, String source) implements Packet<Object> {
    @Override public String toString() { return "sound " + sound + " (" + source + ")"; }
}
