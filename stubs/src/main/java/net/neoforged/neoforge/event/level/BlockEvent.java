// Stand-in for NeoForge's block events: breaking and placing; cancelling undoes them.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Holds no level, position or state, unlike NeoForge's BlockEvent.
 */
public abstract class BlockEvent extends Event {
    public static class BreakEvent extends BlockEvent implements ICancellableEvent {
        private final Player player;
        public BreakEvent(Player player) { this.player = player; }
        public Player getPlayer() { return player; }
    }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final Entity entity;
        public EntityPlaceEvent(Entity entity) { this.entity = entity; }
        public Entity getEntity() { return entity; }
    }
}
