/*
 * Tracks which players are vanished and decides, viewer by viewer, whether a vanished player may
 * still be seen, then sends player-list and entity-removal packets to clients to match. The vanish
 * flag, the boss-bar opt-out and the allowed-viewer list live in each player's persistent data
 * under the "PlayerPersisted" compound. Static in-memory sets mirror the hidden state for fast
 * lookups, and restore rebuilds them from that data. set drives a change: it writes the flag,
 * updates the sets, posts an event, records an audit entry, resends packets, restarts entity
 * tracking and refreshes the boss bar. A file-backed queue, team-change polling, trace diagnostics
 * and chat-name matching share the same state.
 */
package ralmetia.dev.justvanish;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;

import ralmetia.dev.justcore.api.AuditService;
import ralmetia.dev.justvanish.api.PlayerVanishEvent;

public final class VanishManager {
    private static final String KEY = "JustVanish";
    private static final String BOSSBAR_KEY = "JustVanishBossBar";
    private static final String ALLOWED_VIEWERS_KEY = "JustVanishAllowedViewers";
    /**
     * UUIDs of vanished players. isVanished reads only this set; restore repopulates it from the
     * persisted flag.
     */
    private static final Set<UUID> HIDDEN = ConcurrentHashMap.newKeySet();
    /**
     * Profile name for each hidden UUID, kept in step with HIDDEN so chat text can be scanned by
     * name. logout does not clear it, so a player who leaves while vanished stays listed until
     * set(false) or clear.
     */
    private static final Map<UUID, String> HIDDEN_NAMES = new ConcurrentHashMap<>();
    private static final Set<UUID> TRACING = ConcurrentHashMap.newKeySet();
    /**
     * Epoch millis of the last trace message sent to each player, used for the one-second debounce
     * in trace.
     */
    private static final Map<UUID, Long> LAST_TRACE = new ConcurrentHashMap<>();
    /**
     * One bar per player, created lazily by updateBossBar and reused on later calls.
     */
    private static final ConcurrentHashMap<UUID, ServerBossEvent> BOSS_BARS = new ConcurrentHashMap<>();
    /**
     * Last team fingerprint from teamState for each online player, which refreshIfTeamsChanged
     * compares against.
     */
    private static final Map<UUID, String> TEAM_STATES = new ConcurrentHashMap<>();

    public static boolean isVanished(Player player) {
        return HIDDEN.contains(player.getUUID());
    }

    /**
     * Checks run in order: the target is not vanished or is the viewer; the viewer is on the
     * target's allow list; both share the same team object, that team sees friendly invisibles and
     * team visibility is on; and finally the viewer's general vanish sight.
     */
    public static boolean canSee(ServerPlayer viewer, Player target) {
        if (!isVanished(target) || viewer.getUUID().equals(target.getUUID())) return true;
        if (isExplicitlyAllowed(target, viewer.getUUID())) return true;
        if (Config.TEAM_VISIBILITY.get() && target.getTeam() != null && target.getTeam() == viewer.getTeam() && target.getTeam().canSeeFriendlyInvisibles()) return true;
        return hasVanishSight(viewer);
    }

    public static boolean setViewerAllowed(ServerPlayer target, ServerPlayer viewer, boolean allowed) {
        return setViewerAllowed(target, viewer.getUUID(), allowed);
    }

    /**
     * Builds a new list instead of editing in place. Disallowing drops every copy of the id, and
     * allowing appends it only when it is absent. The return value is true only if the state
     * changed, e.g. allowing an absent id gives true != false, so true; allowing one already
     * present gives false.
     */
    public static boolean setViewerAllowed(ServerPlayer target, UUID viewerId, boolean allowed) {
        var root = target.getPersistentData();
        var persisted = root.getCompound("PlayerPersisted");
        var existing = persisted.getList(ALLOWED_VIEWERS_KEY, Tag.TAG_STRING);
        var updated = new ListTag();
        boolean found = false;
        for (int index = 0; index < existing.size(); index++) {
            String value = existing.getString(index);
            if (value.equals(viewerId.toString())) {
                found = true;
                if (!allowed) continue;
            }
            updated.add(StringTag.valueOf(value));
        }
        if (allowed && !found) updated.add(StringTag.valueOf(viewerId.toString()));
        persisted.put(ALLOWED_VIEWERS_KEY, updated);
        // The compound is put back because getCompound returns a new, unattached tag when the key
        // is missing, and edits to that tag would otherwise be lost.
        root.put("PlayerPersisted", persisted);
        // Refreshes at once so the viewer gains or loses sight without waiting for another change.
        refreshVisibility(target);
        return allowed != found;
    }

    /**
     * Returns the stored strings as they are; they are not parsed into UUIDs.
     */
    public static List<String> allowedViewerIds(ServerPlayer target) {
        var list = target.getPersistentData().getCompound("PlayerPersisted").getList(ALLOWED_VIEWERS_KEY, Tag.TAG_STRING);
        var result = new ArrayList<String>();
        for (int index = 0; index < list.size(); index++) result.add(list.getString(index));
        return result;
    }

    public static void clearAllowedViewers(ServerPlayer target) {
        var root = target.getPersistentData();
        var persisted = root.getCompound("PlayerPersisted");
        persisted.remove(ALLOWED_VIEWERS_KEY);
        root.put("PlayerPersisted", persisted);
        refreshVisibility(target);
    }

    private static boolean isExplicitlyAllowed(Player target, UUID viewer) {
        var list = target.getPersistentData().getCompound("PlayerPersisted").getList(ALLOWED_VIEWERS_KEY, Tag.TAG_STRING);
        for (int index = 0; index < list.size(); index++) {
            if (list.getString(index).equals(viewer.toString())) return true;
        }
        return false;
    }

    /**
     * Resends list info to viewers who may now see the player and hides the player from the rest.
     * It then drops the player from the chunk map's entity tracker and re-adds it, so clients that
     * gained sight get the entity again. This only happens if the player is being tracked.
     */
    private static void refreshVisibility(ServerPlayer player) {
        for (ServerPlayer viewer : player.server.getPlayerList().getPlayers()) {
            if (viewer == player) continue;
            if (canSee(viewer, player)) {
                if (Config.HIDE_FROM_LISTS.get()) viewer.connection.send(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
            } else {
                hideFrom(viewer, player);
            }
        }
        var chunks = player.serverLevel().getChunkSource();
        if (chunks.chunkMap.entityMap.containsKey(player.getId())) {
            chunks.chunkMap.entityMap.remove(player.getId());
            chunks.addEntity(player);
        }
    }

    /**
     * Polls each player's team fingerprint. A player seen for the first time is only recorded,
     * while a differing fingerprint marks a change. Entries for players who went offline are
     * pruned. A change can grant or revoke team sight, so every vanished player is refreshed, but
     * only when some team state actually differed.
     */
    public static void refreshIfTeamsChanged(MinecraftServer server) {
        if (!Config.TEAM_VISIBILITY.get()) return;
        boolean changed = false;
        Set<UUID> online = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID id = player.getUUID();
            online.add(id);
            String state = teamState(player);
            // putIfAbsent returns null on a first record, so a newly joined player never counts as
            // a change.
            String previous = TEAM_STATES.putIfAbsent(id, state);
            if (previous != null && !previous.equals(state)) {
                TEAM_STATES.put(id, state);
                changed = true;
            }
        }
        TEAM_STATES.keySet().removeIf(id -> !online.contains(id));
        if (!changed) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (isVanished(player)) refreshVisibility(player);
        }
    }

    public static void rememberTeamState(ServerPlayer player) {
        TEAM_STATES.put(player.getUUID(), teamState(player));
    }

    public static void forgetTeamState(ServerPlayer player) {
        TEAM_STATES.remove(player.getUUID());
    }

    /**
     * Empty string for no team, otherwise "name:flag", e.g. "red:true". A rename or a change to
     * friendly-invisible sight both alter the string.
     */
    private static String teamState(ServerPlayer player) {
        return player.getTeam() == null ? "" : player.getTeam().getName() + ":" + player.getTeam().canSeeFriendlyInvisibles();
    }

    private static boolean hasVanishSight(ServerPlayer viewer) {
        // Vanished viewers see each other when that option is on. Otherwise the permission check
        // applies, and a negative SEE_LEVEL turns it off entirely.
        if (Config.VANISHED_SEE_EACH_OTHER.get() && isVanished(viewer)) return true;
        return Config.SEE_LEVEL.get() >= 0 && Permissions.canSee(viewer);
    }

    public static boolean canSeeVanished(ServerPlayer viewer) {
        return hasVanishSight(viewer);
    }

    /**
     * Only ever adds to the in-memory sets. A false or missing flag leaves existing entries
     * untouched.
     */
    public static void restore(ServerPlayer player) {
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        if (persisted.getBoolean(KEY)) {
            HIDDEN.add(player.getUUID());
            HIDDEN_NAMES.put(player.getUUID(), player.getGameProfile().getName());
        }
    }

    /**
     * Rereads the queue file on every call and rewrites it only if the player's id was actually
     * removed. The return value tells the caller whether the player was queued.
     */
    public static boolean consumeQueue(ServerPlayer player) {
        var queue = loadQueue(player.server);
        boolean removed = queue.remove(player.getUUID());
        if (removed) saveQueue(player.server, queue);
        return removed;
    }

    public static boolean toggleQueue(MinecraftServer server, UUID id) {
        var queue = loadQueue(server);
        // A successful removal means the id was already queued, so added becomes false; an absent
        // id fails removal and is added, giving true.
        boolean added = !queue.remove(id);
        if (added) queue.add(id);
        saveQueue(server, queue);
        return added;
    }

    private static Path queuePath(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve("justvanish-queue.txt");
    }

    /**
     * A missing file or a read error gives an empty set, and lines that are not valid UUIDs are
     * skipped.
     */
    private static Set<UUID> loadQueue(MinecraftServer server) {
        var result = new HashSet<UUID>();
        try {
            var path = queuePath(server);
            if (Files.exists(path)) for (String line : Files.readAllLines(path)) {
                try { result.add(UUID.fromString(line.trim())); } catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException ignored) {}
        return result;
    }

    private static void saveQueue(MinecraftServer server, Set<UUID> queue) {
        try {
            var path = queuePath(server);
            // Sorting keeps the file order stable no matter how the set iterates.
            Files.write(path, queue.stream().map(UUID::toString).sorted().toList());
        } catch (IOException ignored) {}
    }

    public static void toggle(ServerPlayer player) {
        set(player, !isVanished(player));
    }

    public static void set(ServerPlayer player, boolean hidden) {
        // Snapshot taken before the change of who could not see the player; the fake join message
        // goes only to these viewers.
        var previouslyHiddenFrom = player.server.getPlayerList().getPlayers().stream()
                .filter(v -> v != player && !canSee(v, player)).map(Entity::getUUID).collect(Collectors.toSet());
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.getCompound("PlayerPersisted");
        persisted.putBoolean(KEY, hidden);
        root.put("PlayerPersisted", persisted);
        if (hidden) {
            HIDDEN.add(player.getUUID());
            HIDDEN_NAMES.put(player.getUUID(), player.getGameProfile().getName());
            // Mobs currently targeting the player drop their target when the player vanishes.
            for (var entity : player.serverLevel().getAllEntities()) if (entity instanceof Mob mob && mob.getTarget() == player) mob.setTarget(null);
        } else {
            HIDDEN.remove(player.getUUID());
            HIDDEN_NAMES.remove(player.getUUID());
            TRACING.remove(player.getUUID());
        }
        // Posted after the in-memory sets change, so listeners that query isVanished see the new
        // state.
        NeoForge.EVENT_BUS.post(new PlayerVanishEvent(player, hidden));
        AuditService.record(player.server, JustVanish.MODID, hidden ? "VANISH_ON" : "VANISH_OFF", player.getUUID(), player.getUUID(), "Vanish state change");

        for (ServerPlayer viewer : player.server.getPlayerList().getPlayers()) {
            if (viewer == player) continue;
            if (canSee(viewer, player)) {
                if (Config.HIDE_FROM_LISTS.get()) viewer.connection.send(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(player)));
                continue;
            }
            if (Config.HIDE_FROM_LISTS.get()) viewer.connection.send(new ClientboundPlayerInfoRemovePacket(List.of(player.getUUID())));
            if (Config.HIDE_FROM_WORLD.get()) viewer.connection.send(new ClientboundRemoveEntitiesPacket(player.getId()));
        }
        // Re-register the player with the chunk map so entity tracking is rebuilt for every viewer.
        var chunks = player.serverLevel().getChunkSource();
        if (chunks.chunkMap.entityMap.containsKey(player.getId())) {
            chunks.chunkMap.entityMap.remove(player.getId());
            chunks.addEntity(player);
        }

        Component state = Component.literal(hidden ? "VANISHED" : "VISIBLE")
                .withStyle(hidden ? ChatFormatting.GRAY : ChatFormatting.GREEN);
        player.connection.send(new ClientboundSetActionBarTextPacket(state));
        updateBossBar(player);
        // On vanish, the fake leave goes to viewers who now cannot see; on reappear, the fake join
        // goes to those who could not see before. Viewers with vanish sight receive neither.
        if (Config.FAKE_MESSAGES.get()) {
            String template = hidden ? Config.FAKE_LEAVE_MESSAGE.get() : Config.FAKE_JOIN_MESSAGE.get();
            Component fake = Component.literal(template.replace("{player}", player.getGameProfile().getName())).withStyle(ChatFormatting.YELLOW);
            for (ServerPlayer viewer : player.server.getPlayerList().getPlayers()) {
                if (viewer != player && (hidden ? !canSee(viewer, player) : previouslyHiddenFrom.contains(viewer.getUUID()))) viewer.sendSystemMessage(fake);
            }
        }
    }

    public static void hideFrom(ServerPlayer viewer, ServerPlayer target) {
        if (Config.HIDE_FROM_LISTS.get()) viewer.connection.send(new ClientboundPlayerInfoRemovePacket(List.of(target.getUUID())));
        if (Config.HIDE_FROM_WORLD.get()) viewer.connection.send(new ClientboundRemoveEntitiesPacket(target.getId()));
    }

    public static boolean bossBarEnabled(ServerPlayer player) {
        CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
        // A missing key means enabled, so a player who never toggled it sees the bar.
        return !persisted.contains(BOSSBAR_KEY) || persisted.getBoolean(BOSSBAR_KEY);
    }

    public static void setBossBarEnabled(ServerPlayer player, boolean enabled) {
        CompoundTag root = player.getPersistentData();
        CompoundTag persisted = root.getCompound("PlayerPersisted");
        persisted.putBoolean(BOSSBAR_KEY, enabled);
        root.put("PlayerPersisted", persisted);
        updateBossBar(player);
    }

    /**
     * Name, colour and overlay are reapplied from config on every call, so edited settings reach
     * existing bars. The bar is shown only if it is enabled globally, the player is vanished and
     * the player's own toggle is on.
     */
    public static void updateBossBar(ServerPlayer player) {
        ServerBossEvent bar = BOSS_BARS.computeIfAbsent(player.getUUID(), id -> {
            ServerBossEvent created = new ServerBossEvent(Component.literal(Config.BOSSBAR_TEXT.get()), bossColor(), bossOverlay());
            created.setProgress(1.0F);
            return created;
        });
        bar.setName(Component.literal(Config.BOSSBAR_TEXT.get()));
        bar.setColor(bossColor());
        bar.setOverlay(bossOverlay());
        if (Config.BOSSBAR_ENABLED.get() && isVanished(player) && bossBarEnabled(player)) bar.addPlayer(player); else bar.removePlayer(player);
    }

    /**
     * Drops every bar; the next updateBossBar for each player creates a fresh one from current
     * config.
     */
    public static void refreshAll() {
        for (ServerBossEvent bar : BOSS_BARS.values()) bar.removeAllPlayers();
        BOSS_BARS.clear();
    }

    private static BossEvent.BossBarColor bossColor() {
        // The config text is upper-cased to match the enum, e.g. "pink" becomes PINK; a name that
        // is not a constant falls back to PURPLE.
        try { return BossEvent.BossBarColor.valueOf(Config.BOSSBAR_COLOR.get().toUpperCase()); }
        catch (IllegalArgumentException ignored) { return BossEvent.BossBarColor.PURPLE; }
    }

    private static BossEvent.BossBarOverlay bossOverlay() {
        try { return BossEvent.BossBarOverlay.valueOf(Config.BOSSBAR_OVERLAY.get().toUpperCase()); }
        catch (IllegalArgumentException ignored) { return BossEvent.BossBarOverlay.PROGRESS; }
    }

    /**
     * Vanish state is deliberately kept here; only the bar and trace state are discarded.
     */
    public static void logout(ServerPlayer player) {
        ServerBossEvent bar = BOSS_BARS.remove(player.getUUID());
        if (bar != null) bar.removeAllPlayers();
        TRACING.remove(player.getUUID());
        LAST_TRACE.remove(player.getUUID());
    }

    public static boolean isTracing(ServerPlayer player) { return TRACING.contains(player.getUUID()); }

    public static void setTracing(ServerPlayer player, boolean enabled) {
        if (enabled) TRACING.add(player.getUUID()); else TRACING.remove(player.getUUID());
        // Resets the debounce so the first trace after toggling is not suppressed.
        LAST_TRACE.remove(player.getUUID());
    }

    public static void sendDiagnostic(ServerPlayer player, String message) {
        player.sendSystemMessage(Component.literal("[Just Vanish trace] " + message).withStyle(ChatFormatting.YELLOW));
    }

    /** Debounced diagnostic; does nothing unless tracing is enabled for the player. */
    public static void trace(ServerPlayer player, String category) {
        if (!isTracing(player)) return;
        long now = System.currentTimeMillis();
        // E.g. last message at 10_000 and now 10_600 gives 600 < 1_000, so nothing is sent. A
        // player with no entry defaults to 0 and passes.
        if (now - LAST_TRACE.getOrDefault(player.getUUID(), 0L) < 1_000L) return;
        LAST_TRACE.put(player.getUUID(), now);
        sendDiagnostic(player, "Concealed: " + category);
    }

    public static boolean isVanished(UUID id) { return HIDDEN.contains(id); }

    public static List<ServerPlayer> vanishedPlayers(MinecraftServer server) {
        return server.getPlayerList().getPlayers().stream().filter(VanishManager::isVanished).toList();
    }

    /** Checks the rendered text for a hidden player's name, whatever translation key produced it. */
    public static boolean messageMentionsHiddenName(Component message, ServerPlayer viewer) {
        String plain = message.getString();
        // Trace messages contain hidden names by design, so they are never treated as leaks.
        if (plain.startsWith("[Just Vanish trace] ")) return false;
        for (var entry : HIDDEN_NAMES.entrySet()) {
            // Only the whole name counts, so a hidden "Al" is not found inside "Alice".
            if (Pattern.compile("(?<!\\w)" + Pattern.quote(entry.getValue()) + "(?!\\w)").matcher(plain).find()) {
                var target = viewer.server.getPlayerList().getPlayer(entry.getKey());
                // For a hidden player who is offline, the allow list and team cannot be read, so
                // only the viewer's general vanish sight decides.
                if (target == null ? !hasVanishSight(viewer) : !canSee(viewer, target)) return true;
            }
        }
        return false;
    }

    /**
     * Resets every shared map and set, and detaches viewers from existing bars before dropping
     * them.
     */
    public static void clear() {
        HIDDEN.clear();
        HIDDEN_NAMES.clear();
        TRACING.clear();
        LAST_TRACE.clear();
        TEAM_STATES.clear();
        BOSS_BARS.values().forEach(ServerBossEvent::removeAllPlayers);
        BOSS_BARS.clear();
    }

    private VanishManager() {}
}
