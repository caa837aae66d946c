// Stand-in for Minecraft's entity: an id, a name, a level and NeoForge's persistent data.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

public class Entity {
    private static int nextId = 1;
    /**
     * Plain static counter from 1; Minecraft uses a shared atomic counter.
     */
    private final int id = nextId++;
    private final ServerLevel level;
    private final UUID uuid;
    private final String name;
    protected CompoundTag persistentData = new CompoundTag();

    public Entity(ServerLevel level, UUID uuid, String name) { this.level = level; this.uuid = uuid; this.name = name; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public ServerLevel level() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public PlayerTeam getTeam() { return level.getServer().getScoreboard().getPlayersTeam(name); }
    public boolean broadcastToPlayer(ServerPlayer player) { return true; }
    public void spawnSprintParticle() { for (ServerPlayer player : level.players()) if (player != this) player.connection.send(new ClientboundLevelParticlesPacket("sprint", name)); }
    @Override public String toString() { return name; }
}
