// Stand-in for Minecraft's chunk map: tracks each entity for the players it is broadcast to.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.world.entity.Entity;

public class ChunkMap {
    public final Map<Integer, TrackedEntity> entityMap = new HashMap<>();
    private final ServerLevel level;
    public ChunkMap(ServerLevel level) { this.level = level; }

    /**
     * Unlike Minecraft, tracking ignores distance and chunk loading: every player in the level is
     * checked against broadcastToPlayer alone, at once.
     */
    void addEntity(Entity entity) {
        TrackedEntity tracked = new TrackedEntity(entity);
        entityMap.put(entity.getId(), tracked);
        for (ServerPlayer player : level.players()) tracked.updatePlayer(player);
        if (entity instanceof ServerPlayer player) for (TrackedEntity other : List.copyOf(entityMap.values())) other.updatePlayer(player);
    }

    void removeEntity(Entity entity) {
        TrackedEntity tracked = entityMap.remove(entity.getId());
        if (tracked != null) for (ServerPlayer player : tracked.seenBy) player.connection.send(new ClientboundRemoveEntitiesPacket(entity.getId()));
        entityMap.values().forEach(other -> other.seenBy.remove(entity));
    }

    public static class TrackedEntity {
        private final Entity entity;
        private final Set<ServerPlayer> seenBy = new HashSet<>();
        TrackedEntity(Entity entity) { this.entity = entity; }

        void updatePlayer(ServerPlayer player) {
            if (player == entity) return;
            if (entity.broadcastToPlayer(player)) {
                if (seenBy.add(player)) player.connection.send(new ClientboundAddEntityPacket(entity));
            } else if (seenBy.remove(player)) {
                player.connection.send(new ClientboundRemoveEntitiesPacket(entity.getId()));
            }
        }
    }
}
