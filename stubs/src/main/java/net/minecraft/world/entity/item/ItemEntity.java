// Stand-in for Minecraft's dropped item.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ItemEntity extends Entity {
    /**
     * Fixed; Minecraft's ItemEntity can swap it via setItem.
     */
    private final ItemStack stack;
    public ItemEntity(ServerLevel level, ItemStack stack) { super(level, UUID.randomUUID(), "item"); this.stack = stack; }
    public ItemStack getItem() { return stack; }
}
