// Stand-in for NeoForge's item drop event; cancelling keeps the item.
package net.neoforged.neoforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemTossEvent extends Event implements ICancellableEvent {
    private final Player player;
    public ItemTossEvent(ItemEntity item, Player player) { this.player = player; }
    public Player getPlayer() { return player; }
}
