/*
 * Covers the branches beneath the job tests: each switch in VanishManager.canSee, how the viewer
 * list reports changes, bad queue lines, boss bar fallbacks, name matching in messages, voice chat
 * file handling, entity selectors and commands that need a player. Where no script line reaches a
 * branch, tests call VanishManager or build command sources directly.
 */
package ralmetia.dev.justvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on, where no job test reaches them. */
class RulesTest extends HostTest {
    @Test
    void canSeeHonoursEachSwitch() throws Exception {
        // With both switches off, only self-sight remains. Vanished Op, teammate Alex and Admin at
        // level 4 are all refused, while a visible Admin is seen by anyone.
        start("vanishedPlayersSeeEachOther = false\nseeVanishedTeamPlayers = false");
        run("join Steve 2", "join Op 2", "join Admin 4", "join Alex", "Steve /v", "Op /v", "team Steve red", "team Alex red");
        ServerPlayer steve = host.player("Steve");
        assertTrue(VanishManager.canSee(steve, steve));
        assertFalse(VanishManager.canSee(host.player("Op"), steve));
        assertFalse(VanishManager.canSee(host.player("Alex"), steve));
        assertFalse(VanishManager.canSee(host.player("Admin"), steve));
        assertTrue(VanishManager.canSee(host.player("Alex"), host.player("Admin")));
    }

    @Test
    void setViewerAllowedReportsOnlyChanges() throws Exception {
        start("");
        run("join Steve 2");
        ServerPlayer steve = host.player("Steve");
        UUID viewer = UUID.randomUUID();
        // Returns true only when the set changes, so removing an absent id or adding a present one
        // returns false.
        assertFalse(VanishManager.setViewerAllowed(steve, viewer, false));
        assertTrue(VanishManager.setViewerAllowed(steve, viewer, true));
        assertFalse(VanishManager.setViewerAllowed(steve, viewer, true));
        assertTrue(VanishManager.setViewerAllowed(steve, viewer, false));
        assertEquals(List.of(), VanishManager.allowedViewerIds(steve));
    }

    @Test
    void queueSkipsBadLines() throws Exception {
        start("");
        Path queue = dir.resolve("world/justvanish-queue.txt");
        // The first line is not a UUID and is skipped. The second is trimmed and matches Bob, who
        // vanishes, and the whole file is emptied.
        Files.write(queue, List.of("not-a-uuid", " " + UUIDUtil.createOfflinePlayerUUID("Bob") + " "));
        run("join Bob");
        assertTrue(VanishManager.isVanished(host.player("Bob")));
        assertEquals(List.of(), Files.readAllLines(queue));
    }

    @Test
    void unknownBossBarColourFallsBackToPurple() throws Exception {
        // The unknown colour falls back to PURPLE, while a valid overlay name is used,
        // upper-cased.
        start("bossBar.color = \"mauve\"\nbossBar.overlay = \"notched_6\"");
        run("join Steve 2", "Steve /v");
        assertTrue(got("Steve").contains("boss_bar add VANISHED PURPLE NOTCHED_6"));
    }

    @Test
    void messagesNameHiddenPlayersButNotTraces() throws Exception {
        start("");
        run("join Steve 2", "join Alex", "Steve /v");
        ServerPlayer alex = host.player("Alex");
        // A name counts only as a whole word, for a receiver who may not see that player; trace
        // lines and the player's own messages never count.
        assertTrue(VanishManager.messageMentionsHiddenName(Component.literal("Steve waves"), alex));
        assertFalse(VanishManager.messageMentionsHiddenName(Component.literal("[Just Vanish trace] Steve"), alex));
        assertFalse(VanishManager.messageMentionsHiddenName(Component.literal("Steve waves"), host.player("Steve")));
        assertFalse(VanishManager.messageMentionsHiddenName(Component.literal("Steven waves"), alex));
    }

    @Test
    void voiceChatLeavesFileAloneWhenNothingChangesOrModIsMissing() throws Exception {
        Path properties = dir.resolve("config/voicechat/voicechat-server.properties");
        Path backup = properties.resolveSibling("voicechat-server.properties.justvanish.bak");
        Files.createDirectories(properties.getParent());
        Files.writeString(properties, "spectator_interaction=false\n");
        // Start rewrites the file and backs it up. The first reload must turn interaction back on
        // but keeps that backup.
        start("voiceChat.enableSpectatorPlayerPossession = false", "voicechat");
        Files.writeString(properties, "spectator_interaction=false\nport=1\n");
        run("/v reload");
        assertEquals("spectator_interaction=false\n", Files.readString(backup));
        Files.delete(backup);
        // With nothing left to change, no new backup is written, and with possession off no
        // possession key is added.
        run("/v reload");
        assertFalse(Files.exists(backup));
        assertEquals(List.of("spectator_interaction=true", "port=1"), Files.readAllLines(properties));
        host.stop();
        Files.writeString(properties, "spectator_interaction=false\n");
        // Without voicechat in the mod set, the file is not touched at all.
        start("");
        assertEquals("spectator_interaction=false\n", Files.readString(properties));
    }

    @Test
    void selectorsHideFromPlayersOnlyWithoutBypass() throws Exception {
        start("");
        run("join Steve 2", "join Alex", "Steve /v");
        EntitySelector steve = new EntitySelector("Steve");
        // Alex's source gets no match, while a source with no entity finds Steve.
        assertThrows(CommandSyntaxException.class, () -> steve.findSingleEntity(new CommandSourceStack(host.server, host.player("Alex"))));
        assertEquals(host.player("Steve"), steve.findSingleEntity(new CommandSourceStack(host.server, null)));
        // Rewriting the config alone is enough for Alex's findSinglePlayer to reach Steve.
        config("disableCommandTargeting = false");
        assertEquals(host.player("Steve"), steve.findSinglePlayer(new CommandSourceStack(host.server, host.player("Alex"))));
    }

    @Test
    void commandsRefuseConsoleAndOfflineSelf() throws Exception {
        start("");
        // Bare /v from the console needs a player; allowoffline with one's own name is refused
        // like allow and adds nothing.
        run("join Steve 2", "/v", "Steve /v see allowoffline Steve");
        assertTrue(host.server.output.contains("console: A player is required to run this command here"));
        assertTrue(got("Steve").contains("system: You always see yourself."));
        assertEquals(List.of(), VanishManager.allowedViewerIds(host.player("Steve")));
    }
}
