/*
 * Exercises the /v command tree and the mod's lifecycle on a running server. Loading registers a
 * module and a vanish player-state provider with JustCore. Commands toggle, query, queue and
 * configure vanish. Stopping and restarting over the same folder shows what persists. Each test
 * writes a TOML config, runs script lines and compares the packets and messages each player got,
 * in order where the order matters.
 */
package ralmetia.dev.justvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.core.UUIDUtil;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.Test;

import ralmetia.dev.justcore.api.JustCoreApi;
import ralmetia.dev.justcore.api.JustModule;
import ralmetia.dev.justcore.api.PlayerStateProvider;
import standin.Host;

/** One test per job that the commands, the lifecycle and the mod's load offer (J1-J15, J24). */
class CommandJobsTest extends HostTest {
    @Test
    void modLoadRegistersConfigModuleAndPlayerState() throws Exception {
        // onVanishMessage fills %s with the player name, so Steve's confirmation reads Steve is
        // gone.
        start("onVanishMessage = \"%s is gone\"");
        assertTrue(JustCoreApi.modules().contains(new JustModule("justvanish", "Just Vanish", "1.0.0")));
        run("join Steve 2", "join Alex", "Steve /v");
        assertTrue(got("Steve").contains("system: Steve is gone"));
        // The provider under vanish reads and changes the same state as VanishManager and denies
        // Alex sight of vanished Steve.
        PlayerStateProvider vanish = JustCoreApi.playerState("vanish");
        ServerPlayer steve = host.player("Steve"), alex = host.player("Alex");
        assertTrue(vanish.isActive(steve) && vanish.canSet());
        assertFalse(vanish.canView(alex, steve));
        vanish.setActive(steve, false);
        assertFalse(VanishManager.isVanished(steve));
    }

    @Test
    void permissionNodesFallBackToOperatorLevels() throws Exception {
        // At level 1, Guest can neither vanish nor see and gets the command error. At level 3, Mod
        // meets seeVanishedPermissionLevel and gets no removal. At level 2, Steve may vanish but
        // not reload. The console's reload succeeds.
        start("seeVanishedPermissionLevel = 3");
        run("join Steve 2", "join Mod 3", "join Guest 1", "Steve /v", "Guest /v", "Steve /v reload", "/v reload");
        ServerPlayer guest = host.player("Guest");
        // The results go unchecked; each node only has to resolve for a level 1 player without the
        // call failing.
        for (var node : List.of(Permissions.USE, Permissions.OTHERS, Permissions.QUEUE, Permissions.RELOAD, Permissions.LIST, Permissions.TRACE, Permissions.INTERACTIONS, Permissions.SEE)) PermissionAPI.getPermission(guest, node);
        assertTrue(got("Guest").containsAll(List.of("player_info_remove Steve", "system: Unknown or incomplete command, see below for error")));
        assertFalse(got("Mod").contains("player_info_remove Steve"));
        assertTrue(got("Steve").contains("system: Unknown or incomplete command, see below for error"));
        assertTrue(host.server.output.contains("console: Just Vanish runtime settings refreshed. File changes are reloaded automatically by NeoForge."));
    }

    @Test
    void vanishSelfHidesAndUnvanishShowsAgain() throws Exception {
        start("");
        // The zombie targets Steve before he vanishes, so the null-target loop afterwards shows
        // that vanishing cleared it.
        run("join Steve 2", "join Alex", "join Op 3", "mob Zombie target Steve");
        int id = host.player("Steve").getId();
        clear();
        run("Steve /v");
        // Alex loses the tab entry and the entity, and no later add brings the entity back.
        assertTrue(got("Alex").containsAll(List.of("player_info_remove Steve", "remove_entities " + id)));
        assertFalse(got("Alex").contains("add_entity " + id + " (Steve)"));
        // Steve's last three packets come in this order: action bar, boss bar, then the chat
        // confirmation.
        assertEquals(List.of("action_bar: VANISHED", "boss_bar add VANISHED PURPLE PROGRESS", "system: Steve vanished"), got("Steve").subList(got("Steve").size() - 3, got("Steve").size()));
        // Op at level 3 gets the confirmation in bracketed form, as command feedback relayed to
        // operators.
        assertTrue(got("Op").contains("system: [Steve: Steve vanished]"));
        // The flag lives under the PlayerPersisted compound, which the stop-and-restart test
        // relies on.
        assertTrue(host.player("Steve").getPersistentData().getCompound("PlayerPersisted").getBoolean("JustVanish"));
        for (var entity : host.server.overworld().getAllEntities()) if (entity instanceof Mob mob) assertNull(mob.getTarget());
        clear();
        run("Steve /v");
        assertTrue(got("Alex").containsAll(List.of("player_info_add Steve", "add_entity " + id + " (Steve)")));
        assertTrue(got("Steve").containsAll(List.of("action_bar: VISIBLE", "boss_bar remove", "system: Steve unvanished")));
        // Both toggles are recorded in the world's JustCore audit log.
        String audit = Files.readString(dir.resolve("world/justcore-audit.log"));
        assertTrue(audit.contains("VANISH_ON") && audit.contains("VANISH_OFF"));
    }

    @Test
    void vanishAnotherPlayer() throws Exception {
        start("");
        // Steve has no level and the console toggles him, so the console gets the confirmation.
        run("join Steve", "join Alex", "/v toggle Steve");
        assertTrue(got("Alex").contains("player_info_remove Steve"));
        assertTrue(got("Steve").contains("action_bar: VANISHED"));
        assertTrue(host.server.output.contains("console: Steve vanished"));
    }

    @Test
    void queryShowsState() throws Exception {
        // onUnvanishQuery changes only the reply for a visible player; the vanished reply keeps
        // its default text.
        start("onUnvanishQuery = \"%s can be seen\"");
        run("join Steve 2", "join Mod 2", "Mod /v get Steve", "Steve /v", "Steve /v status");
        assertTrue(got("Mod").contains("system: Steve can be seen"));
        assertTrue(got("Steve").contains("system: Steve is currently vanished."));
    }

    @Test
    void queueTogglesOfflineAndIsUsedUpAtJoin() throws Exception {
        start("");
        Path queue = dir.resolve("world/justvanish-queue.txt");
        String bob = UUIDUtil.createOfflinePlayerUUID("Bob").toString();
        // Queuing the same offline name twice toggles it in and out, so the file ends empty.
        run("/v queue Bob", "/v queue Bob");
        assertEquals(List.of(), Files.readAllLines(queue));
        // The third queue stores Bob's offline UUID. Alex's join does not consume it; Bob's join
        // vanishes him and empties the file.
        run("/v queue Bob", "join Alex");
        assertEquals(List.of(bob), Files.readAllLines(queue));
        run("join Bob");
        assertTrue(VanishManager.isVanished(host.player("Bob")));
        assertEquals(List.of(), Files.readAllLines(queue));
        // An online player is vanished at once instead of being written to the queue.
        run("/v queue Alex");
        assertTrue(VanishManager.isVanished(host.player("Alex")));
        assertTrue(host.server.output.contains("console: Alex is now vanished."));
    }

    @Test
    void bossBarFollowsConfigAndPreference() throws Exception {
        // The unknown overlay bogus falls back to PROGRESS, while the text and the colour come
        // from the config.
        start("[bossBar]\ntext = \"HIDDEN\"\ncolor = \"red\"\noverlay = \"bogus\"");
        run("join Steve 2", "Steve /v bossbar on", "Steve /v");
        assertEquals(List.of("boss_bar add HIDDEN RED PROGRESS"), got("Steve").stream().filter(l -> l.startsWith("boss_bar")).toList());
        run("Steve /v bossbar off", "Steve /v bossbar toggle");
        // subList(1, 3) skips the first add and checks that off removes the bar and toggle
        // restores it while Steve is still vanished.
        assertEquals(List.of("boss_bar remove", "boss_bar add HIDDEN RED PROGRESS"), got("Steve").stream().filter(l -> l.startsWith("boss_bar")).toList().subList(1, 3));
        assertTrue(got("Steve").contains("system: Vanish boss bar disabled."));
    }

    @Test
    void viewerListGrantsAndRevokesSight() throws Exception {
        start("");
        run("join Steve 2", "join Alex", "Steve /v");
        clear();
        // allow at once sends Alex Steve's tab entry and entity.
        run("Steve /v see allow Alex");
        assertTrue(got("Alex").containsAll(List.of("player_info_add Steve", "add_entity " + host.player("Steve").getId() + " (Steve)")));
        // allowoffline stores a UUID for a name that is not online, so list counts two and prints
        // Zed as the raw UUID.
        run("Steve /v see allowoffline Zed");
        assertEquals(2, run("Steve /v see list"));
        assertTrue(got("Steve").contains("system: Allowed viewers: Alex, " + UUIDUtil.createOfflinePlayerUUID("Zed")));
        // Deny sends Alex the removal again. Allowing oneself is refused with a message.
        run("Steve /v see deny Alex", "Steve /v see allow Steve");
        assertEquals("player_info_remove Steve", got("Alex").get(got("Alex").size() - 2));
        assertTrue(got("Steve").contains("system: You always see yourself."));
        run("Steve /v see clear");
        assertEquals(0, run("Steve /v see list"));
    }

    @Test
    void traceNeedsVanishAndIsDebounced() throws Exception {
        // With STRICT, both break and place are blocked, yet only one Concealed line follows;
        // status returns 1 while tracing is on.
        start("interactions.preset = \"STRICT\"");
        run("join Steve 2", "Steve /v trace enable");
        assertTrue(got("Steve").contains("system: You must be vanished to enable tracing."));
        run("Steve /v", "Steve /v trace enable", "Steve break", "Steve place");
        assertEquals(List.of("system: [Just Vanish trace] Concealed: blocked break"), got("Steve").stream().filter(l -> l.contains("Concealed:")).toList());
        assertEquals(1, run("Steve /v trace status"));
    }

    @Test
    void listNamesVanishedPlayers() throws Exception {
        start("");
        run("join Steve", "join Alex");
        // /v list returns how many are vanished: 0 before, 2 after both toggles, listed in toggle
        // order.
        assertEquals(0, run("/v list"));
        run("/v toggle Steve", "/v toggle Alex");
        assertEquals(2, run("/v list"));
        assertTrue(host.server.output.containsAll(List.of("console: No online players are vanished.", "console: Vanished: Steve, Alex")));
    }

    @Test
    void interactionsShowPresetAndAllowedActions() throws Exception {
        start("");
        run("join Steve 2", "Steve /v interactions");
        // With no config, the preset is MODERATION and all eight actions are allowed.
        assertTrue(got("Steve").contains("system: Interaction preset: MODERATION | allowed: attack, pickup, drop, break, place, container, block_use, projectile"));
    }

    @Test
    void reloadRebuildsBossBarsFromCurrentConfig() throws Exception {
        start("");
        run("join Steve 2", "Steve /v");
        // The new colour on disk is applied only by /v reload, which removes Steve's bar and
        // re-adds it in BLUE as the first two packets.
        config("bossBar.color = \"blue\"");
        clear();
        run("/v reload");
        assertEquals(List.of("boss_bar remove", "boss_bar add VANISHED BLUE PROGRESS"), got("Steve").subList(0, 2));
    }

    @Test
    void helpListsCommands() throws Exception {
        start("");
        run("join Steve 2", "Steve /v help");
        // The help text is the last message Steve got, and it opens with the plain /v line.
        assertTrue(got("Steve").get(got("Steve").size() - 1).startsWith("system: /v - toggle yourself\n"));
    }

    @Test
    void stopClearsMemoryButPersistedVanishReturns() throws Exception {
        start("");
        run("join Steve 2", "Steve /v");
        ServerPlayer steve = host.player("Steve");
        // Stopping clears the in-memory state, so Steve now reads as visible.
        host.stop();
        assertFalse(VanishManager.isVanished(steve));
        // A new server over the same folder restores the persisted flag at Steve's join, and Alex,
        // already online, never gets his entity.
        host = new Host(dir, Set.of());
        run("join Alex", "join Steve 2");
        assertTrue(VanishManager.isVanished(host.player("Steve")));
        assertFalse(got("Alex").contains("add_entity " + host.player("Steve").getId() + " (Steve)"));
    }
}
