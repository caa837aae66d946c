// Stand-in for Minecraft's server player: its saved data, connection, operator level and messages.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.game.ClientboundPlayerChatPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, GameProfile profile, int permissionLevel) { super(server.overworld(), profile); this.server = server; this.permissionLevel = permissionLevel; persistentData = server.getPlayerList().load(profile.getId()); }
    public ServerLevel serverLevel() { return level(); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }
    /**
     * bypassHiddenChat is ignored; Minecraft drops the message for players who hid chat unless it
     * is set.
     */
    public void sendSystemMessage(Component message, boolean bypassHiddenChat) { connection.send(new ClientboundSystemChatPacket(message, false)); }
    public void sendChatMessage(PlayerChatMessage message) { connection.send(new ClientboundPlayerChatPacket(message.sender(), message.decoratedContent())); }
    /**
     * Minecraft's die takes a damage source and respects showDeathMessages.
     */
    public void die() { server.getPlayerList().broadcastSystemMessage(Component.literal(getGameProfile().getName() + " died"), false); }
}
