// Stand-in for Minecraft's server level: its entities, blocks, sounds and game events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public ServerLevel(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }
    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }
    public Entity getEntity(int id) { return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        chunkSource.addEntity(entity);
        return true;
    }

    /**
     * NeoForge posts EntityJoinLevelEvent for joining players too; this stub posts nothing here.
     */
    public void addNewPlayer(ServerPlayer player) { entities.add(player); chunkSource.addEntity(player); }
    public void removePlayer(ServerPlayer player) { entities.remove(player); chunkSource.removeEntity(player); }
    /**
     * Reaches every player but except at any distance, unlike Minecraft's range check.
     */
    public void playSound(Player except, Entity source, String sound) { for (ServerPlayer player : players()) if (player != except) player.connection.send(new ClientboundSoundPacket(sound, source.toString())); }
    public void playSeededSound(Player except, Entity entity, String sound) { for (ServerPlayer player : players()) if (player != except) player.connection.send(new ClientboundSoundEntityPacket(sound, entity)); }

    public void gameEvent(String event, Entity cause) {
        // Minecraft hands an uncancelled event to nearby listeners; this only prints a line.
        if (!NeoForge.EVENT_BUS.post(new VanillaGameEvent(this, event, cause)).isCanceled()) server.print("sculk_sensor <- game_event " + event + " (" + cause + ")");
    }
}
