/*
 * Checks what others receive when vanished players join, leave, chat, die, are hurt and appear in
 * /list, and when fake join and leave messages are on. steveAndOpVanished leaves Alex as the only
 * viewer who may not see, with Op at level 4 vanished too, and clears output so only later packets
 * count. alexGotNothingOfSteve passes only if the sole lines naming Steve are tab-list removals.
 */
package ralmetia.dev.justvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** One test per job of joining, leaving and what the host broadcasts (J7, J8, J21, J22). */
class ConcealmentJobsTest extends HostTest {
    /** Alex may not see Steve; Op is vanished too and so sees everything. */
    private void steveAndOpVanished(String config) throws Exception {
        start(config);
        run("join Steve 2", "join Alex", "join Op 4", "Steve /v", "Op /v");
        clear();
    }

    /** No tab entry, entity, message or sound of Steve; only the removals that the mod sends name him. */
    private void alexGotNothingOfSteve() {
        assertEquals(List.of(), got("Alex").stream().filter(l -> l.contains("Steve") && !l.equals("player_info_remove Steve")).toList());
    }

    @Test
    void loginRestoresVanishAndConcealsTheJoin() throws Exception {
        steveAndOpVanished("");
        // Carl joins after Steve and so must never learn of him either.
        run("leave Steve", "join Steve 2", "join Carl");
        alexGotNothingOfSteve();
        assertTrue(got("Steve").containsAll(List.of("system: Note: You are currently vanished", "action_bar: VANISHED", "boss_bar add VANISHED PURPLE PROGRESS")));
        assertTrue(got("Op").contains("system: Steve joined the game"));
        assertFalse(got("Carl").stream().anyMatch(l -> l.contains("Steve") && !l.equals("player_info_remove Steve")));
        // Bob is queued while offline, vanished at login, and gets the same notices as Steve.
        run("/v queue Bob", "join Bob");
        assertFalse(got("Alex").stream().anyMatch(l -> l.contains("Bob") && !l.equals("player_info_remove Bob")));
        assertTrue(got("Bob").containsAll(List.of("system: Note: You are currently vanished", "action_bar: VANISHED", "boss_bar add VANISHED PURPLE PROGRESS")));
    }

    @Test
    void logoutEndsBossBarAndTracingAndHidesLeaveMessage() throws Exception {
        steveAndOpVanished("");
        // After relogging, trace status returns 0, so tracing did not survive the leave.
        run("Steve /v trace enable", "leave Steve");
        assertTrue(got("Steve").contains("boss_bar remove"));
        assertTrue(got("Op").contains("system: Steve left the game"));
        alexGotNothingOfSteve();
        run("join Steve 2");
        assertEquals(0, run("Steve /v trace status"));
    }

    @Test
    void listsChatMessagesAndSoundsLeaveOutVanishedPlayer() throws Exception {
        steveAndOpVanished("");
        run("Steve say hello", "Steve die", "Alex attack Steve", "Alex /list", "Op /list");
        alexGotNothingOfSteve();
        // Alex's /list counts only himself, so both the count and the names are filtered.
        assertEquals(List.of("system: There are 1 of a max of 20 players online: Alex"), got("Alex"));
        assertTrue(got("Op").containsAll(List.of("chat: <Steve> hello", "system: Steve died", "sound hurt at Steve", "system: There are 3 of a max of 20 players online: Steve, Alex, Op")));
    }

    @Test
    void fakeMessagesGoToThoseWhoseViewChanged() throws Exception {
        // Op vanishes first and so still sees Steve. Only Alex, whose view changes, gets the fake
        // leave in the {player} format, and later the join when Steve reappears.
        start("sendFakeJoinLeaveMessages = true\nfakeLeaveMessage = \"{player} quit\"");
        run("join Steve 2", "join Alex", "join Op 4", "Op /v", "Steve /v");
        assertTrue(got("Alex").contains("system: Steve quit"));
        assertFalse(got("Op").contains("system: Steve quit"));
        run("Steve /v");
        assertEquals("system: Steve joined the game", got("Alex").get(got("Alex").size() - 1));
        assertFalse(got("Op").contains("system: Steve joined the game"));
    }
}
