// Stand-in for Minecraft's dropped item.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
    public ItemEntity(ServerLevel level) { super(level, UUID.randomUUID(), "item"); }
}
