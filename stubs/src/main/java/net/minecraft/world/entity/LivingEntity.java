// Stand-in for Minecraft's living entity: being hurt plays a sound at it.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public class LivingEntity extends Entity {
    public LivingEntity(ServerLevel level, UUID uuid, String name) { super(level, uuid, name); }
    public void hurt() { level().playSeededSound(null, this, "hurt"); }
}
