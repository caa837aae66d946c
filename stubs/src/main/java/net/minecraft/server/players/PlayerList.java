// Stand-in for Minecraft's player list: joins and leaves in the host's order, broadcasts, player data files.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayer(UUID id) { return players.stream().filter(p -> p.getUUID().equals(id)).findFirst().orElse(null); }
    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(p -> p.getGameProfile().getName().equals(name)).findFirst().orElse(null); }
    public void broadcastAll(Packet<?> packet) { for (ServerPlayer player : players) player.connection.send(packet); }
    public void broadcastChatMessage(PlayerChatMessage message, ServerPlayer sender) { for (ServerPlayer player : players) player.sendChatMessage(message); }

    public void broadcastSystemMessage(Component message, boolean bypassHiddenChat) {
        server.print("[log] " + message.getString());
        for (ServerPlayer player : players) player.sendSystemMessage(message, bypassHiddenChat);
    }

    /**
     * Unlike Minecraft, loads no saved player data and sends a literal join message instead of a
     * translated one.
     */
    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        players.add(player);
        player.connection = new ServerGamePacketListenerImpl(server, connection, player, cookie);
        broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
        player.connection.send(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(players));
        player.serverLevel().addNewPlayer(player);
        broadcastSystemMessage(Component.literal(player.getGameProfile().getName() + " joined the game").withStyle(ChatFormatting.YELLOW), false);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /**
     * Minecraft's game connection broadcasts the leave message before calling remove; this stub
     * broadcasts it here instead.
     */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.serverLevel().removePlayer(player);
        players.remove(player);
        broadcastSystemMessage(Component.literal(player.getGameProfile().getName() + " left the game").withStyle(ChatFormatting.YELLOW), false);
        broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(player.getUUID())));
    }

    public CompoundTag load(UUID id) {
        Path file = dataFile(id);
        if (!Files.exists(file)) return new CompoundTag();
        try (var in = new ObjectInputStream(Files.newInputStream(file))) { return (CompoundTag) in.readObject(); }
        catch (IOException | ClassNotFoundException e) { throw new IllegalStateException("Cannot read " + file, e); }
    }

    /**
     * Saves only the persistent data tag by Java serialization; Minecraft writes the whole player
     * as compressed NBT.
     */
    public void save(ServerPlayer player) {
        Path file = dataFile(player.getUUID());
        try {
            Files.createDirectories(file.getParent());
            try (var out = new ObjectOutputStream(Files.newOutputStream(file))) { out.writeObject(player.getPersistentData()); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private Path dataFile(UUID id) { return server.getWorldPath(LevelResource.ROOT).resolve("playerdata").resolve(id + ".dat"); }
}
