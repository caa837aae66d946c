/*
 * Drives a running server through player actions, team rules, vanish toggles, a voice chat
 * properties file and the public API, then checks what each player and the console received. Each
 * test writes a TOML config, starts the server and runs script lines; run returns the result of
 * the last line. outcomes rewrites the config between rounds, so one live server is checked under
 * several interaction presets in turn.
 */
package ralmetia.dev.justvanish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

import ralmetia.dev.justvanish.api.JustVanishApi;
import ralmetia.dev.justvanish.api.PlayerVanishEvent;

/** One test per job that player actions, teams, voice chat and the API offer (J16-J20, J23, J25). */
class ActionJobsTest extends HostTest {
    /**
     * outcomes runs these in order, so the expected lists line up by position: attack, pickup,
     * drop, break, place, open, use, shoot.
     */
    private static final String[] ACTIONS = {"Steve attack Alex", "Steve pickup", "Steve drop", "Steve break", "Steve place", "Steve open", "Steve use", "Steve shoot Alex"};

    /**
     * Maps a result of 1 to done and anything else to refused. The server keeps running between
     * calls, so state such as Steve's held stack carries over from one preset to the next.
     */
    private List<String> outcomes(String config) throws Exception {
        config(config);
        List<String> result = new ArrayList<>();
        for (String action : ACTIONS) result.add(run(action) == 1 ? "done" : "refused");
        return result;
    }

    @Test
    void interactionPresetsReachTheHost() throws Exception {
        start("");
        // Steve joins at level 2 and vanishes; Alex stays visible and is the target of attack and
        // shoot.
        run("join Steve 2", "join Alex", "Steve /v");
        assertEquals(List.of("refused", "refused", "refused", "refused", "refused", "refused", "refused", "refused"), outcomes("interactions.preset = \"strict\""));
        assertEquals(List.of("done", "done", "done", "done", "done", "done", "done", "done"), outcomes("interactions.preset = \"lenient\""));
        // Under CUSTOM with block breaking switched on, the expected passes are pickup, break and
        // open; attack and shoot stay refused with blockVanishedAttacks set.
        assertEquals(List.of("refused", "done", "refused", "done", "refused", "done", "refused", "refused"), outcomes("blockVanishedAttacks = true\ninteractions.preset = \"CUSTOM\"\ninteractions.custom.allowBlockBreaking = true"));
        // The refused break is also written to the console as cancelled.
        assertTrue(host.server.output.contains("Steve break: cancelled"));
        // Two refused drops hand their items back; the one lenient drop keeps its item on the ground.
        assertEquals(63, host.player("Steve").getInventory().getSelected().getCount());
    }

    @Test
    void worldDoesNotNoticeVanishedPlayer() throws Exception {
        start("");
        run("join Steve 2", "join Alex", "Steve /v", "Steve step");
        // While Steve is vanished, a zombie cannot target him, Alex's shot returns 0 and his step
        // reaches no sculk sensor.
        assertEquals(0, run("mob Zombie target Steve"));
        assertEquals(0, run("Alex shoot Steve"));
        assertFalse(host.server.output.stream().anyMatch(l -> l.startsWith("sculk_sensor")));
        // The second /v makes Steve visible again, so the same steps now succeed and the sensor
        // logs his step.
        run("Steve /v", "Steve step");
        assertEquals(1, run("mob Zombie target Steve"));
        assertTrue(host.server.output.contains("sculk_sensor <- game_event step (Steve)"));
    }

    @Test
    void sharedTeamWithFriendlyInvisiblesSeesWithinTwentyTicks() throws Exception {
        start("");
        // Nineteen ticks pass before the clear, so the single tick after it is the twentieth, and
        // by then a shared team must show Steve to Alex.
        run("join Steve 2", "join Alex", "Steve /v", "team Steve red", "team Alex red", "tick 19");
        clear();
        run("tick");
        assertTrue(got("Alex").contains("player_info_add Steve"));
        // With seeFriendlyInvisibles off, another twenty ticks removes him again; the removal is
        // Alex's second-to-last packet.
        run("team Alex red seeFriendlyInvisibles false", "tick 20");
        assertEquals("player_info_remove Steve", got("Alex").get(got("Alex").size() - 2));
    }

    @Test
    void commandsDoNotFindVanishedPlayers() throws Exception {
        start("operatorsCanTargetVanishedPlayers = false");
        run("join Steve 2", "join Mod 2", "Steve /v", "Mod /v get Steve", "/v get Steve");
        assertTrue(got("Mod").contains("system: No player was found"));
        assertTrue(host.server.output.contains("console: Steve is currently vanished."));
        config("");
        run("Mod /v get Steve");
        assertTrue(got("Mod").contains("system: Steve is currently vanished."));
    }

    @Test
    void movementOfVanishedPlayerMakesNoSoundOrParticles() throws Exception {
        start("seeVanishedPermissionLevel = 4");
        // Admin at level 4 meets seeVanishedPermissionLevel, so before the vanish the last two
        // things Admin got are the step sound and the sprint particles.
        run("join Steve 2", "join Admin 4", "Steve step", "Steve sprint");
        assertEquals(List.of("sound step (Steve)", "particles sprint (Steve)"), got("Admin").subList(got("Admin").size() - 2, got("Admin").size()));
        run("Steve /v");
        clear();
        // After vanishing, the same moves send nothing even to a viewer who may see Steve.
        run("Steve step", "Steve sprint");
        assertEquals(List.of(), got("Admin"));
    }

    @Test
    void voiceChatSpectatorOptionsAreSwitchedOn() throws Exception {
        Path properties = dir.resolve("config/voicechat/voicechat-server.properties");
        Files.createDirectories(properties.getParent());
        // The spaced key with a false value is rewritten as key=value with true, the possession
        // key is appended and port keeps its place. The exact prior text goes to a .justvanish.bak
        // file beside it.
        Files.writeString(properties, "port=24454\nspectator_interaction = false\n");
        start("", "voicechat");
        assertEquals(List.of("port=24454", "spectator_interaction=true", "spectator_player_possession=true"), Files.readAllLines(properties));
        assertEquals("port=24454\nspectator_interaction = false\n", Files.readString(properties.resolveSibling("voicechat-server.properties.justvanish.bak")));
    }

    @Test
    void apiActsOnCommandStateAndPostsEvent() throws Exception {
        start("");
        run("join Steve 2", "join Alex");
        ServerPlayer steve = host.player("Steve"), alex = host.player("Alex");
        List<PlayerVanishEvent> events = new ArrayList<>();
        Consumer<PlayerVanishEvent> listener = events::add;
        // The listener is removed in finally, so it cannot collect events from later tests on the
        // same bus.
        NeoForge.EVENT_BUS.addListener(PlayerVanishEvent.class, listener);
        try {
            JustVanishApi.setVanished(steve, true);
            assertTrue(JustVanishApi.isVanished(steve) && !JustVanishApi.canSee(alex, steve));
            assertEquals(List.of(steve), JustVanishApi.getVanishedPlayers(host.server));
            assertEquals(1, run("/v list"));
            JustVanishApi.toggle(steve);
            assertFalse(VanishManager.isVanished(steve));
            // setVanished and toggle post exactly two events, in that order.
            assertEquals(List.of(true, false), events.stream().map(PlayerVanishEvent::isVanished).toList());
            assertTrue(events.stream().allMatch(e -> e.getPlayer() == steve));
        } finally {
            NeoForge.EVENT_BUS.unregister(listener);
        }
    }
}
