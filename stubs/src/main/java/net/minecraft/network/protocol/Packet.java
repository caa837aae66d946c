// Stand-in for Minecraft's packet type; each stand-in packet prints as one line.
package net.minecraft.network.protocol;

public interface Packet<T> {}
