/*
 * Declares the boolean permission nodes checked by the commands and the visibility bypass, and
 * adds them to NeoForge's permission registry when nodes are gathered. Without a permission
 * handler, each node resolves through its lambda, which compares the player's operator level
 * against a config value. Command checks let non-player sources through unconditionally.
 */
package ralmetia.dev.justvanish;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/** Programmatic NeoForge nodes. Each falls back to an operator level unless a permission handler overrides it. */
public final class Permissions {
    /**
     * The fallback level is read from COMMAND_LEVEL once, when this class initialises, and stays
     * fixed in the lambda afterwards.
     */
    public static final PermissionNode<Boolean> USE = node("command.use", Config.COMMAND_LEVEL.get());
    public static final PermissionNode<Boolean> OTHERS = node("command.others", Config.COMMAND_LEVEL.get());
    public static final PermissionNode<Boolean> QUEUE = node("command.queue", Config.COMMAND_LEVEL.get());
    /**
     * Reload is fixed at level 4, whatever the command level is set to.
     */
    public static final PermissionNode<Boolean> RELOAD = node("command.reload", 4);
    public static final PermissionNode<Boolean> LIST = node("command.list", Config.COMMAND_LEVEL.get());
    public static final PermissionNode<Boolean> TRACE = node("command.trace", Config.COMMAND_LEVEL.get());
    public static final PermissionNode<Boolean> INTERACTIONS = node("command.interactions", Config.COMMAND_LEVEL.get());
    /**
     * Unlike the command nodes, this reads SEE_LEVEL on every check. With -1 it always denies,
     * while 2 grants the bypass to operators of level 2 or higher.
     */
    public static final PermissionNode<Boolean> SEE = new PermissionNode<>(JustVanish.MODID, "feature.see", PermissionTypes.BOOLEAN, (player, id, contexts) -> player != null && Config.SEE_LEVEL.get() >= 0 && player.hasPermissions(Config.SEE_LEVEL.get()));

    /**
     * A null player always resolves to false.
     */
    private static PermissionNode<Boolean> node(String path, int fallbackLevel) { return new PermissionNode<>(JustVanish.MODID, path, PermissionTypes.BOOLEAN, (player, id, contexts) -> player != null && player.hasPermissions(fallbackLevel)); }

    /**
     * All eight nodes are added here, and any node left out would be unknown to PermissionAPI.
     */
    public static void register(PermissionGatherEvent.Nodes event) { event.addNodes(USE, OTHERS, QUEUE, RELOAD, LIST, TRACE, INTERACTIONS, SEE); }
    /**
     * Console and other non-player sources always pass; only player sources are looked up.
     */
    public static boolean has(CommandSourceStack source, PermissionNode<Boolean> node) { return !(source.getEntity() instanceof ServerPlayer player) || PermissionAPI.getPermission(player, node); }
    public static boolean canSee(ServerPlayer player) { return PermissionAPI.getPermission(player, SEE); }
    private Permissions() {}
}
