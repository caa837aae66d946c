// Stand-in for Minecraft's system message packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet<Object> {
    /**
     * Unlike Minecraft's record, this prints only the text and omits overlay.
     */
    @Override public String toString() { return "system: " + content.getString(); }
}
