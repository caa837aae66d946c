// Stand-in for Minecraft's action bar packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(Component text) implements Packet<Object> {
    /**
     * Prints only the plain text, dropping colour, where Minecraft's record prints its default
     * form.
     */
    @Override public String toString() { return "action_bar: " + text.getString(); }
}
