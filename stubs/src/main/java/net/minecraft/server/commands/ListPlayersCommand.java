// Stand-in for Minecraft's /list command.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ListPlayersCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) { dispatcher.register(Commands.literal("list").executes(c -> format(c.getSource()))); }

    private static int format(CommandSourceStack source) {
        List<ServerPlayer> list = source.getServer().getPlayerList().getPlayers();
        String names = list.stream().map(p -> p.getGameProfile().getName()).collect(Collectors.joining(", "));
        // The maximum is fixed at 20 here; Minecraft takes it from the server's max-players
        // setting.
        source.sendSuccess(() -> Component.literal("There are " + list.size() + " of a max of 20 players online: " + names), false);
        return list.size();
    }
}
