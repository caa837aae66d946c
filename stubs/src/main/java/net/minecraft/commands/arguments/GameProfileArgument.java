// Stand-in for Minecraft's profile argument: @s, an online player, or the offline profile of a name.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.UUIDUtil;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static GameProfileArgument gameProfile() { return new GameProfileArgument(); }
    public static Collection<GameProfile> getGameProfiles(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { return context.getArgument(name, Result.class).getNames(context.getSource()); }

    @Override
    public Result parse(String token) {
        return source -> {
            var online = new EntitySelector(token).findPlayers(source);
            if (!online.isEmpty()) return List.of(online.get(0).getGameProfile());
            if (token.startsWith("@")) throw new CommandSyntaxException("No player was found");
            // Minecraft looks names up in its profile cache and fails on unknown ones; this stub
            // instead makes an offline profile for any name.
            return List.of(new GameProfile(UUIDUtil.createOfflinePlayerUUID(token), token));
        };
    }

    public interface Result { Collection<GameProfile> getNames(CommandSourceStack source) throws CommandSyntaxException; }
}
