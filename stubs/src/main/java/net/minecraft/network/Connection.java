// Stand-in for Minecraft's network connection, which the stand-in server never opens.
package net.minecraft.network;

public class Connection {}
