// Stand-in for Minecraft's tab-list entry packet.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientboundPlayerInfoUpdatePacket implements Packet<Object> {
    private final EnumSet<Action> actions;
    private final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        this.entries = players.stream().map(p -> new Entry(p.getUUID(), p.getGameProfile())).toList();
    }

    public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) { return new ClientboundPlayerInfoUpdatePacket(EnumSet.allOf(Action.class), players); }
    public EnumSet<Action> actions() { return actions; }
    public List<Entry> entries() { return entries; }
    @Override public String toString() { return "player_info_add " + entries.stream().map(e -> e.profile().getName()).collect(Collectors.joining(", ")); }

    /**
     * Minecraft's Action enum also has game mode, latency, display name and chat actions, and its
     * entries carry those fields too.
     */
    public enum Action { ADD_PLAYER, UPDATE_LISTED }
    public record Entry(UUID profileId, GameProfile profile) {}
}
