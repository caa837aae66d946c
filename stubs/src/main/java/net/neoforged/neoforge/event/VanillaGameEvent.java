// Stand-in for NeoForge's game event hook: a cancelled event reaches no listener.
package net.neoforged.neoforge.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class VanillaGameEvent extends Event implements ICancellableEvent {
    private final Entity cause;
    public VanillaGameEvent(ServerLevel level, String gameEvent, Entity cause) { this.cause = cause; }
    public Entity getCause() { return cause; }
}
