// Stand-in for Minecraft's command source: a player or the console.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(MinecraftServer server, Entity entity) { this.server = server; this.entity = entity; }
    public Entity getEntity() { return entity; }
    public MinecraftServer getServer() { return server; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        send(text);
        if (!allowLogging) return;
        // Unlike Minecraft, this ignores the sendCommandFeedback and logAdminCommands game rules,
        // names the source by its toString rather than its display name, and styles it gray
        // without italics.
        Component admin = Component.literal("[" + (entity == null ? "Server" : entity) + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) if (player != entity && player.hasPermissions(1)) player.sendSystemMessage(admin);
        if (entity != null) server.print("console: " + admin.getString());
    }

    public void sendFailure(Component message) { send(message.withStyle(ChatFormatting.RED)); }
    private void send(Component message) { if (entity instanceof ServerPlayer player) player.sendSystemMessage(message); else server.print("console: " + message.getString()); }
}
