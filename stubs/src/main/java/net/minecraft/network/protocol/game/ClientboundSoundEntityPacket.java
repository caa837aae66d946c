// Stand-in for Minecraft's sound packet attached to an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSoundEntityPacket(String sound, int id, String name) implements Packet<Object> {
    /**
     * Minecraft's constructor also takes a sound source, volume, pitch and seed.
     */
    public ClientboundSoundEntityPacket(String sound, Entity entity) { this(sound, entity.getId(), entity.toString()); }
    public int getId() { return id; }
    @Override public String toString() { return "sound " + sound + " at " + name; }
}
