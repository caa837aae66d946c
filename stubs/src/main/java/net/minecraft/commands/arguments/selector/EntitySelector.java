// Stand-in for Minecraft's entity selector: a player name, or @s for the source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    private final String playerName;
    public EntitySelector(String playerName) { this.playerName = playerName; }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        List<? extends Entity> list = findPlayers(source);
        if (list.size() != 1) throw new CommandSyntaxException("No entity was found");
        return list.get(0);
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> list = findPlayers(source);
        if (list.size() != 1) throw new CommandSyntaxException("No player was found");
        return list.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        // Only @s is understood; any other token, including selectors such as @a or @p, is looked
        // up as a player name, unlike Minecraft.
        ServerPlayer player = playerName.equals("@s") ? (source.getEntity() instanceof ServerPlayer self ? self : null) : source.getServer().getPlayerList().getPlayerByName(playerName);
        return player == null ? List.of() : List.of(player);
    }
}
