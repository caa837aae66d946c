// Stand-in for NeoForge's event for an entity joining a level; cancelling keeps it out.
package net.neoforged.neoforge.event.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityJoinLevelEvent extends Event implements ICancellableEvent {
    private final Entity entity;
    public EntityJoinLevelEvent(Entity entity, ServerLevel level) { this.entity = entity; }
    public Entity getEntity() { return entity; }
}
