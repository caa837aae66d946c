// Stand-in for Minecraft's menu provider: what a container block opens.
package net.minecraft.world;

public interface MenuProvider {}
