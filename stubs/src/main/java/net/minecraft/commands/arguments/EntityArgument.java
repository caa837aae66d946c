// Stand-in for Minecraft's player argument.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static EntityArgument player() { return new EntityArgument(); }
    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException { return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource()); }
    /**
     * Unlike Minecraft, parsing never fails; a bad name or selector fails only at lookup.
     */
    @Override public EntitySelector parse(String token) { return new EntitySelector(token); }
}
