/*
 * Connects the vanish state to server events: login and logout hand players to VanishManager, and
 * several handlers cancel what a vanished player would otherwise cause or receive. Interaction
 * events go through one helper that asks VanishManager whether the player is vanished and
 * InteractionPolicy whether the action is allowed. A tick counter shared across ticks triggers a
 * team-visibility refresh about once a second, and the counter and manager state are cleared when
 * the server stops.
 */
package ralmetia.dev.justvanish;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;

@EventBusSubscriber(modid = JustVanish.MODID)
public final class Events {
    /**
     * Counts post-ticks since the last team check, and is reset to 0 after each check and on
     * server stop.
     */
    private static int teamCheckTicks;

    @SubscribeEvent public static void permissions(PermissionGatherEvent.Nodes event) { Permissions.register(event); }
    @SubscribeEvent public static void commands(RegisterCommandsEvent event) { VanishCommands.register(event.getDispatcher()); }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Team state is recorded before restore so that later team refreshes have a baseline for
        // this player.
        VanishManager.rememberTeamState(player);
        VanishManager.restore(player);
        // consumeQueue sits first in the condition, so it runs on every login even when the player
        // is already vanished; a queued player who is not vanished is then vanished.
        if (VanishManager.consumeQueue(player) && !VanishManager.isVanished(player)) VanishManager.set(player, true);
        // set(true) is applied again even if the player was already vanished, after the warning
        // has been sent.
        if (VanishManager.isVanished(player)) { player.sendSystemMessage(Component.literal(Config.JOIN_WARNING.get())); VanishManager.set(player, true); }
        // Handles the joiner as a viewer: every other online player that canSee(joiner, other)
        // rejects is passed to hideFrom with the joiner first.
        for (ServerPlayer other : player.server.getPlayerList().getPlayers()) if (other != player && !VanishManager.canSee(player, other)) VanishManager.hideFrom(player, other);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Team state is dropped before VanishManager's own logout handling runs.
        VanishManager.forgetTeamState(player);
        VanishManager.logout(player);
    }

    @SubscribeEvent
    public static void target(LivingChangeTargetEvent event) {
        // Mobs can't pick a vanished player as a new target; this depends only on
        // hidePlayersFromWorld.
        if (Config.HIDE_FROM_WORLD.get() && event.getNewAboutToBeSetTarget() instanceof ServerPlayer target && VanishManager.isVanished(target)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void gameEvent(VanillaGameEvent event) {
        if (Config.SUPPRESS_GAME_EVENTS.get() && event.getCause() instanceof ServerPlayer player && VanishManager.isVanished(player)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void projectile(ProjectileImpactEvent event) {
        // A projectile that strikes a vanished player has its impact cancelled, with no config
        // option controlling this.
        if (event.getRayTraceResult() instanceof EntityHitResult hit && hit.getEntity() instanceof ServerPlayer target && VanishManager.isVanished(target)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void attack(AttackEntityEvent event) {
        // The policy is asked first, so under MODERATION, where attack is allowed, the vanish
        // lookup is skipped.
        if (!InteractionPolicy.allows(InteractionPolicy.Action.ATTACK) && event.getEntity() instanceof ServerPlayer player && VanishManager.isVanished(player)) {
            VanishManager.trace(player, "blocked attack");
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void pickup(ItemEntityPickupEvent.Pre event) {
        // This event is not cancelled. Refusal goes through setCanPickup(FALSE), which leaves the
        // item on the ground.
        if (event.getPlayer() instanceof ServerPlayer p && VanishManager.isVanished(p) && !InteractionPolicy.allows(InteractionPolicy.Action.PICKUP)) { VanishManager.trace(p, "blocked pickup"); event.setCanPickup(TriState.FALSE); }
    }

    @SubscribeEvent
    public static void drop(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer p)) return;
        cancel(p, InteractionPolicy.Action.DROP, event);
        // The host has already taken the stack out of the inventory, so a refused toss hands it back.
        if (event.isCanceled()) p.getInventory().placeItemBackInInventory(event.getEntity().getItem());
    }

    @SubscribeEvent
    public static void breakBlock(BlockEvent.BreakEvent event) { if (event.getPlayer() instanceof ServerPlayer p) cancel(p, InteractionPolicy.Action.BREAK, event); }

    @SubscribeEvent
    public static void placeBlock(BlockEvent.EntityPlaceEvent event) { if (event.getEntity() instanceof ServerPlayer p) cancel(p, InteractionPolicy.Action.PLACE, event); }

    @SubscribeEvent
    public static void useBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer p) || !VanishManager.isVanished(p)) return;
        // A block that offers a menu, such as a chest, counts as CONTAINER; one without, such as a
        // lever, counts as BLOCK_USE.
        boolean container = event.getLevel().getBlockState(event.getPos()).getMenuProvider(event.getLevel(), event.getPos()) != null;
        cancel(p, container ? InteractionPolicy.Action.CONTAINER : InteractionPolicy.Action.BLOCK_USE, event);
    }

    @SubscribeEvent
    public static void projectileSpawn(EntityJoinLevelEvent event) {
        // Cancelling the join stops a projectile owned by a vanished player from spawning at all,
        // for example an arrow under the STRICT preset.
        if (event.getEntity() instanceof Projectile projectile && projectile.getOwner() instanceof ServerPlayer p) cancel(p, InteractionPolicy.Action.PROJECTILE, event);
    }

    /**
     * Shared gate for cancellable events. The trace label is the lower-cased action name, for
     * example "blocked block_use".
     */
    private static void cancel(ServerPlayer player, InteractionPolicy.Action action, ICancellableEvent event) {
        if (VanishManager.isVanished(player) && !InteractionPolicy.allows(action)) { VanishManager.trace(player, "blocked " + action.name().toLowerCase()); event.setCanceled(true); }
    }

    @SubscribeEvent public static void started(ServerStartedEvent event) { VoiceChatCompat.sync(event.getServer()); }

    @SubscribeEvent
    public static void serverTick(ServerTickEvent.Post event) {
        // Runs the team check on every twentieth post-tick, which is about once a second at 20
        // ticks per second.
        if (++teamCheckTicks < 20) return;
        teamCheckTicks = 0;
        VanishManager.refreshIfTeamsChanged(event.getServer());
    }

    /**
     * Resetting here lets a later server start in the same process begin with an empty counter and
     * empty vanish state.
     */
    @SubscribeEvent public static void stop(ServerStoppedEvent event) { teamCheckTicks = 0; VanishManager.clear(); }
    private Events() {} }
