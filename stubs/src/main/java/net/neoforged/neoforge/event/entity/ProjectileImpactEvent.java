// Stand-in for NeoForge's projectile hit event; cancelling means no hit.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ProjectileImpactEvent extends Event implements ICancellableEvent {
    private final HitResult ray;
    /**
     * Drops the projectile; NeoForge's event has getProjectile.
     */
    public ProjectileImpactEvent(Projectile projectile, HitResult ray) { this.ray = ray; }
    public HitResult getRayTraceResult() { return ray; }
}
