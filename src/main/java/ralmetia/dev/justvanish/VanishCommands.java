/*
 * Builds one Brigadier command tree and registers it under two root names, routing each subcommand
 * to a small static handler. Each handler reads the command source, calls VanishManager (or
 * Config, InteractionPolicy, VoiceChatCompat) and answers with a chat message. Permission checks
 * sit on the tree nodes through requires, so the handlers do not check access again. Handlers
 * return 1 on success, 0 when a request is refused or empty, and the number of entries for
 * listings. The commands exist only after register is called with the server's dispatcher.
 */
package ralmetia.dev.justvanish;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Root: {@code /vanish} alias {@code /v}.
 * {@code /v} -> toggle self, {@code /v toggle [player]}, {@code /v get [player]},
 * {@code /v queue [player]}, {@code /v see allow|deny <player>},
 * {@code /v see list|clear}, {@code /v bossbar on|off|toggle}, {@code /v interactions},
 * {@code /v trace enable|disable}, {@code /v reload}, and {@code /v help}.
 */
public final class VanishCommands {
    /**
     * Each root call builds a separate but identical tree, so the long and short forms behave the
     * same and take the same permission nodes.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(root("vanish"));
        dispatcher.register(root("v"));
    }

    /**
     * Every node hangs under a root that requires USE. Only the explicit player argument of toggle
     * also needs OTHERS, so a user with USE alone can toggle only themselves. getPlayerOrException
     * throws CommandSyntaxException when the source is not a player, such as the console, which
     * turns self-targeting forms into errors there. Bare bossbar and bossbar toggle both pass
     * null, which means flip. When a game profile selector matches several profiles,
     * iterator().next() keeps only the first one. The status literal repeats get with no argument.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> root(String name) {
        return Commands.literal(name)
                .requires(s -> Permissions.has(s, Permissions.USE))
                .executes(c -> toggle(c, c.getSource().getPlayerOrException()))
                .then(Commands.literal("toggle")
                        .executes(c -> toggle(c, c.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .requires(s -> Permissions.has(s, Permissions.OTHERS))
                                .executes(c -> toggle(c, EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("get")
                        .executes(c -> query(c, c.getSource().getPlayerOrException()))
                        .then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> query(c, EntityArgument.getPlayer(c, "player")))))
                .then(Commands.literal("queue")
                        .requires(s -> Permissions.has(s, Permissions.QUEUE))
                        .executes(c -> queue(c, c.getSource().getPlayerOrException().getGameProfile()))
                        .then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(c -> queue(c, GameProfileArgument.getGameProfiles(c, "player").iterator().next()))))
                .then(Commands.literal("bossbar")
                        .executes(c -> bossbar(c, null))
                        .then(Commands.literal("toggle").executes(c -> bossbar(c, null)))
                        .then(Commands.literal("on").executes(c -> bossbar(c, true)))
                        .then(Commands.literal("off").executes(c -> bossbar(c, false))))
                .then(Commands.literal("see")
                        .then(Commands.literal("allow").then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> viewerAccess(c, EntityArgument.getPlayer(c, "player"), true))))
                        .then(Commands.literal("deny").then(Commands.argument("player", EntityArgument.player())
                                .executes(c -> viewerAccess(c, EntityArgument.getPlayer(c, "player"), false))))
                        .then(Commands.literal("allowoffline").then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(c -> viewerAccessOffline(c, GameProfileArgument.getGameProfiles(c, "player").iterator().next(), true))))
                        .then(Commands.literal("denyoffline").then(Commands.argument("player", GameProfileArgument.gameProfile())
                                .executes(c -> viewerAccessOffline(c, GameProfileArgument.getGameProfiles(c, "player").iterator().next(), false))))
                        .then(Commands.literal("list").executes(VanishCommands::viewerList))
                        .then(Commands.literal("clear").executes(VanishCommands::viewerClear)))
                .then(Commands.literal("trace")
                        .requires(s -> Permissions.has(s, Permissions.TRACE))
                        .executes(VanishCommands::traceStatus)
                        .then(Commands.literal("enable").executes(c -> trace(c, true)))
                        .then(Commands.literal("disable").executes(c -> trace(c, false)))
                        .then(Commands.literal("status").executes(VanishCommands::traceStatus)))
                .then(Commands.literal("status").executes(c -> query(c, c.getSource().getPlayerOrException())))
                .then(Commands.literal("list").requires(s -> Permissions.has(s, Permissions.LIST)).executes(VanishCommands::vanishedList))
                .then(Commands.literal("interactions").requires(s -> Permissions.has(s, Permissions.INTERACTIONS)).executes(VanishCommands::interactions))
                .then(Commands.literal("reload").requires(s -> Permissions.has(s, Permissions.RELOAD)).executes(VanishCommands::reload))
                .then(Commands.literal("help").executes(c -> {
                    // Passing false to sendSuccess shows the help only to the caller and does not
                    // broadcast it to operators.
                    c.getSource().sendSuccess(() -> Component.literal(
                            "/v - toggle yourself\n"
                                    + "/v toggle [player] - toggle vanish\n"
                                    + "/v get [player] - show vanish state\n"
                                    + "/v queue [player] - toggle vanish on next login\n"
                                    + "/v see allow|deny <player> - manage who can see you\n"
                                    + "/v see list|clear - inspect/reset your viewer list\n"
                                    + "/v bossbar on|off|toggle - configure your VANISHED bar\n"
                                    + "/v trace enable|disable - debug concealment\n"
                                    + "/v reload - refresh runtime presentation after config changes\n"
                                    + "/v help - show this help"), false);
                    return 1;
                }));
    }

    /**
     * The state is read after the toggle, so the template matches the new state. The template is
     * run through String.format with the player's name as its one argument. Passing true
     * broadcasts the change to operators.
     */
    private static int toggle(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        VanishManager.toggle(player);
        String template = VanishManager.isVanished(player) ? Config.ON_VANISH.get() : Config.ON_UNVANISH.get();
        context.getSource().sendSuccess(() -> Component.literal(String.format(template, player.getGameProfile().getName())), true);
        return 1;
    }

    /**
     * Unlike toggle, nothing changes here. The result is sent with broadcast off, so only the
     * caller sees it.
     */
    private static int query(CommandContext<CommandSourceStack> context, ServerPlayer player) {
        String template = VanishManager.isVanished(player) ? Config.QUERY_HIDDEN.get() : Config.QUERY_VISIBLE.get();
        context.getSource().sendSuccess(() -> Component.literal(String.format(template, player.getGameProfile().getName())), false);
        return 1;
    }

    /**
     * An online player is toggled at once instead of being queued, and the reply reports the new
     * state. For an offline UUID, toggleQueue returns true when it added the entry and false when
     * it removed one. For example, queuing the same offline player twice replies "added to" and
     * then "removed from".
     */
    private static int queue(CommandContext<CommandSourceStack> context, GameProfile profile) {
        String name = profile.getName();
        ServerPlayer online = context.getSource().getServer().getPlayerList().getPlayer(profile.getId());
        if (online != null) {
            VanishManager.toggle(online);
            context.getSource().sendSuccess(() -> Component.literal(name + " is now "
                    + (VanishManager.isVanished(online) ? "vanished" : "visible") + "."), true);
            return 1;
        }
        boolean added = VanishManager.toggleQueue(context.getSource().getServer(), profile.getId());
        context.getSource().sendSuccess(() -> Component.literal(name + (added ? " added to" : " removed from") + " the vanish queue."), true);
        return 1;
    }

    /**
     * A null request flips the stored setting. For example, if the bar is currently enabled, bare
     * /v bossbar computes enabled = false. An explicit on or off sets the value whatever it was
     * before.
     */
    private static int bossbar(CommandContext<CommandSourceStack> context, Boolean requested) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        boolean enabled = requested != null ? requested : !VanishManager.bossBarEnabled(player);
        VanishManager.setBossBarEnabled(player, enabled);
        context.getSource().sendSuccess(() -> Component.literal("Vanish boss bar " + (enabled ? "enabled" : "disabled") + "."), false);
        return 1;
    }

    /**
     * The caller owns the viewer list and the argument names the viewer. Targeting oneself is
     * refused with result 0, matched by object identity with the resolved player entity.
     */
    private static int viewerAccess(CommandContext<CommandSourceStack> context, ServerPlayer viewer, boolean allowed) throws CommandSyntaxException {
        ServerPlayer owner = context.getSource().getPlayerOrException();
        if (owner == viewer) {
            context.getSource().sendFailure(Component.literal("You always see yourself."));
            return 0;
        }
        VanishManager.setViewerAllowed(owner, viewer, allowed);
        context.getSource().sendSuccess(() -> Component.literal(viewer.getGameProfile().getName()
                + (allowed ? " can now see you while you are vanished." : " can no longer see you while you are vanished.")), false);
        return 1;
    }

    /**
     * Stored ids are strings. Each one is shown as the player's name when that player is online,
     * and otherwise as the raw id. A string that is not a valid UUID makes UUID.fromString throw
     * IllegalArgumentException, and that id is also shown unchanged. The result is the number of
     * entries, or 0 when the list is empty.
     */
    private static int viewerList(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer owner = context.getSource().getPlayerOrException();
        List<String> ids = VanishManager.allowedViewerIds(owner);
        if (ids.isEmpty()) {
            context.getSource().sendSuccess(() -> Component.literal("No players are explicitly allowed to see you."), false);
            return 0;
        }
        List<String> names = ids.stream().map(id -> {
            try {
                ServerPlayer player = owner.server.getPlayerList().getPlayer(UUID.fromString(id));
                return player == null ? id : player.getGameProfile().getName();
            } catch (IllegalArgumentException ignored) {
                return id;
            }
        }).toList();
        context.getSource().sendSuccess(() -> Component.literal("Allowed viewers: " + String.join(", ", names)), false);
        return names.size();
    }

    /**
     * This always returns 1, even if the list was already empty.
     */
    private static int viewerClear(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer owner = context.getSource().getPlayerOrException();
        VanishManager.clearAllowedViewers(owner);
        context.getSource().sendSuccess(() -> Component.literal("Cleared your explicitly allowed viewers."), false);
        return 1;
    }

    /**
     * Enabling is refused unless the caller is vanished, while disabling is always allowed. The
     * confirmation goes through sendDiagnostic rather than sendSuccess, so the caller receives it
     * the same way as later trace output.
     */
    private static int trace(CommandContext<CommandSourceStack> context, boolean enabled) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        if (enabled && !VanishManager.isVanished(player)) {
            context.getSource().sendFailure(Component.literal("You must be vanished to enable tracing."));
            return 0;
        }
        VanishManager.setTracing(player, enabled);
        if (enabled) {
            VanishManager.sendDiagnostic(player, "Trace enabled. Concealed actions will appear here (limited to one message per second).");
        } else {
            VanishManager.sendDiagnostic(player, "Trace disabled.");
        }
        return 1;
    }

    /**
     * This is the offline counterpart of viewerAccess. With no ServerPlayer available, the self
     * check compares UUIDs, and the UUID overload of setViewerAllowed stores the entry.
     */
    private static int viewerAccessOffline(CommandContext<CommandSourceStack> context, GameProfile viewer, boolean allowed) throws CommandSyntaxException {
        ServerPlayer owner = context.getSource().getPlayerOrException();
        if (owner.getUUID().equals(viewer.getId())) {
            context.getSource().sendFailure(Component.literal("You always see yourself."));
            return 0;
        }
        VanishManager.setViewerAllowed(owner, viewer.getId(), allowed);
        context.getSource().sendSuccess(() -> Component.literal(viewer.getName()
                + (allowed ? " can now see you while vanished." : " can no longer see you while vanished.")), false);
        return 1;
    }

    /**
     * Only online vanished players are listed. The command result equals their count, so an empty
     * list returns 0.
     */
    private static int vanishedList(CommandContext<CommandSourceStack> context) {
        List<ServerPlayer> players = VanishManager.vanishedPlayers(context.getSource().getServer());
        context.getSource().sendSuccess(() -> Component.literal(players.isEmpty()
                ? "No online players are vanished."
                : "Vanished: " + players.stream().map(p -> p.getGameProfile().getName()).collect(Collectors.joining(", "))), false);
        return players.size();
    }

    /**
     * Every Action constant is checked against the current policy, and the names of allowed ones
     * are lowercased and joined. If none pass, the empty joined string is replaced by "none".
     */
    private static int interactions(CommandContext<CommandSourceStack> context) {
        String allowed = Arrays.stream(InteractionPolicy.Action.values())
                .filter(InteractionPolicy::allows)
                .map(a -> a.name().toLowerCase())
                .collect(Collectors.joining(", "));
        context.getSource().sendSuccess(() -> Component.literal("Interaction preset: " + InteractionPolicy.preset()
                + " | allowed: " + (allowed.isEmpty() ? "none" : allowed)), false);
        return 1;
    }

    /**
     * Used both for bare trace and for trace status. The result is 1 when tracing is on and 0 when
     * it is off, so the result itself reports the state.
     */
    private static int traceStatus(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        VanishManager.sendDiagnostic(player, "Trace is " + (VanishManager.isTracing(player) ? "enabled" : "disabled") + ".");
        return VanishManager.isTracing(player) ? 1 : 0;
    }

    /**
     * Refreshes in this order: vanish state first, then every online player's boss bar, then the
     * voice chat sync, with the reply broadcast to operators.
     */
    private static int reload(CommandContext<CommandSourceStack> context) {
        VanishManager.refreshAll();
        for (ServerPlayer player : context.getSource().getServer().getPlayerList().getPlayers()) {
            VanishManager.updateBossBar(player);
        }
        VoiceChatCompat.sync(context.getSource().getServer());
        context.getSource().sendSuccess(() -> Component.literal("Just Vanish runtime settings refreshed. File changes are reloaded automatically by NeoForge."), true);
        return 1;
    }

    /**
     * Private so the class cannot be instantiated; all of its members are static.
     */
    private VanishCommands() {
    }
}
