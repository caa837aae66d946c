// Stand-in for Minecraft's projectile and its owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class Projectile extends Entity {
    /**
     * Stored directly; Minecraft resolves owners by UUID.
     */
    private Entity owner;
    public Projectile(ServerLevel level) { super(level, UUID.randomUUID(), "arrow"); }
    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }
}
