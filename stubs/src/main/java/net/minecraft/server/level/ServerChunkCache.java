// Stand-in for Minecraft's chunk source, which hands entities to the chunk map.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public final ChunkMap chunkMap;
    public ServerChunkCache(ServerLevel level) { chunkMap = new ChunkMap(level); }
    public void addEntity(Entity entity) { chunkMap.addEntity(entity); }
    public void removeEntity(Entity entity) { chunkMap.removeEntity(entity); }
}
