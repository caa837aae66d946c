// Stand-in for Minecraft's chat message: who sent it and what it says.
package net.minecraft.network.chat;

import java.util.UUID;

public record PlayerChatMessage(UUID sender, Component decoratedContent) {}
