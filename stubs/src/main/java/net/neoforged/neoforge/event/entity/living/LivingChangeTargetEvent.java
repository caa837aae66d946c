// Stand-in for NeoForge's mob target event; cancelling keeps the old target.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingChangeTargetEvent extends Event implements ICancellableEvent {
    private final LivingEntity newTarget;
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity newTarget) { this.newTarget = newTarget; }
    public LivingEntity getNewAboutToBeSetTarget() { return newTarget; }
}
