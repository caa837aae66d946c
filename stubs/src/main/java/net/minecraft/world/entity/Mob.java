// Stand-in for Minecraft's mob: choosing a target posts LivingChangeTargetEvent.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;
    public Mob(ServerLevel level, String name) { super(level, UUID.randomUUID(), name); }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) {
        LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
        // Listeners cannot swap the target here, unlike NeoForge, which allows it.
        if (!event.isCanceled()) this.target = event.getNewAboutToBeSetTarget();
    }
}
