// Stand-in for Minecraft's login cookie handed to placeNewPlayer.
package net.minecraft.server.network;

public class CommonListenerCookie {}
