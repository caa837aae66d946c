// Stand-in for Minecraft's player chat packet.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * Minecraft's packet also carries a signature, message index and chat type.
 */
public record ClientboundPlayerChatPacket(UUID sender, Component body) implements Packet<Object> {
    @Override public String toString() { return "chat: " + body.getString(); }
}
