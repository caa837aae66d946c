// Stand-in for a player's game connection: keeps every packet sent and prints it as one line.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player, CommonListenerCookie cookie) { this.server = server; this.player = player; }

    /**
     * Records and prints the packet; Minecraft writes it to the client's connection.
     */
    public void send(Packet<?> packet) {
        sent.add(packet);
        String text = packet instanceof ClientboundPlayerInfoRemovePacket remove ? "player_info_remove " + remove.profileIds().stream().map(server::profileName).collect(Collectors.joining(", ")) : packet.toString();
        server.print(player.getGameProfile().getName() + " <- " + text);
    }
}
