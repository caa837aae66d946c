/*
 * Declares the server-side settings that the event handlers, interaction policy and permission
 * nodes read through get(). Each constant is built from one shared builder, and a comment() call
 * labels only the define that directly follows it. The interaction entries feed InteractionPolicy,
 * where the preset decides whether the per-action toggles matter at all. SEE_LEVEL and
 * COMMAND_LEVEL supply the operator-level fallbacks used by Permissions.
 */
package ralmetia.dev.justvanish;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class Config {
    /**
     * Every define below registers on this builder in textual order, so the spec produced from it
     * at the end contains exactly the entries declared above that point.
     */
    private static final ModConfigSpec.Builder B = new ModConfigSpec.Builder();

    /**
     * Events reads this to cancel mob targeting of a vanished player, independently of the
     * interaction preset.
     */
    public static final ModConfigSpec.BooleanValue HIDE_FROM_WORLD = B.comment("Hide vanished players as entities from players who may not see them.").define("hidePlayersFromWorld", true);
    public static final ModConfigSpec.BooleanValue HIDE_FROM_LISTS = B.comment("Hide vanished players from the tab list and /list.").define("hidePlayersFromPlayerLists", true);
    public static final ModConfigSpec.BooleanValue HIDE_CHAT = B.comment("Suppress chat from vanished players for players who may not see them.").define("hideChatMessages", true);
    public static final ModConfigSpec.BooleanValue HIDE_SYSTEM_MESSAGES = B.comment("Suppress join, leave, death and advancement messages from vanished players.").define("hideSystemMessages", true);
    public static final ModConfigSpec.BooleanValue DISABLE_TARGETING = B.comment("Remove vanished players from command selectors used by players who cannot see them.").define("disableCommandTargeting", true);
    public static final ModConfigSpec.BooleanValue OPERATORS_CAN_TARGET = B.comment("Allow staff with the command.others permission to target vanished players in commands such as /tp without making them visible.").define("operatorsCanTargetVanishedPlayers", true);
    public static final ModConfigSpec.BooleanValue SUPPRESS_DIRECT_SOUNDS = B.comment("Suppress sounds attached directly to a vanished player. Indirect sound/particle guessing is intentionally not used.").define("suppressDirectSounds", true);
    public static final ModConfigSpec.BooleanValue SUPPRESS_MOVEMENT_SOUNDS = B.comment("Suppress step sounds produced directly by vanished players before sound packets are created.").define("suppressMovementSounds", true);
    public static final ModConfigSpec.BooleanValue SUPPRESS_MOVEMENT_PARTICLES = B.comment("Suppress sprinting and other movement particles produced directly by vanished players.").define("suppressMovementParticles", true);
    /**
     * Consulted only when the preset is CUSTOM: STRICT blocks attacks and MODERATION allows them
     * whatever this says. It is inverted, so true means the attack action is refused.
     */
    public static final ModConfigSpec.BooleanValue BLOCK_ATTACKS = B.comment("Prevent vanished players from attacking entities. Enable this for maximum concealment; disable it to let vanished staff deal damage. Attacks from modded weapons may still create visible effects or particles.").define("blockVanishedAttacks", false);
    /**
     * Upper-cased before use, so "strict" works too; any value other than STRICT or CUSTOM behaves
     * as MODERATION. The dotted key puts it in a nested section next to the custom toggles.
     */
    public static final ModConfigSpec.ConfigValue<String> INTERACTION_PRESET = B.comment("STRICT blocks detectable interactions, MODERATION allows normal staff interaction, CUSTOM uses the individual options below.").define("interactions.preset", "MODERATION");
    /**
     * These seven toggles are read only under the CUSTOM preset, one for each interaction action
     * other than attack.
     */
    public static final ModConfigSpec.BooleanValue ALLOW_PICKUP = B.define("interactions.custom.allowItemPickup", true);
    public static final ModConfigSpec.BooleanValue ALLOW_DROP = B.define("interactions.custom.allowItemDrop", false);
    public static final ModConfigSpec.BooleanValue ALLOW_BREAK = B.define("interactions.custom.allowBlockBreaking", false);
    public static final ModConfigSpec.BooleanValue ALLOW_PLACE = B.define("interactions.custom.allowBlockPlacement", false);
    public static final ModConfigSpec.BooleanValue ALLOW_CONTAINER = B.define("interactions.custom.allowContainers", true);
    public static final ModConfigSpec.BooleanValue ALLOW_BLOCK_USE = B.define("interactions.custom.allowDoorsButtonsAndLevers", false);
    public static final ModConfigSpec.BooleanValue ALLOW_PROJECTILES = B.define("interactions.custom.allowProjectiles", false);
    /**
     * Gates the handler that cancels vanilla game events whose cause is a vanished player.
     */
    public static final ModConfigSpec.BooleanValue SUPPRESS_GAME_EVENTS = B.comment("Prevent vanished players from triggering sculk sensors and similar game events.").define("suppressGameEvents", true);
    public static final ModConfigSpec.BooleanValue FAKE_MESSAGES = B.comment("Send a fake leave/join message when vanish is toggled.").define("sendFakeJoinLeaveMessages", false);
    public static final ModConfigSpec.ConfigValue<String> FAKE_LEAVE_MESSAGE = B.comment("Supports {player}.").define("fakeLeaveMessage", "{player} left the game");
    public static final ModConfigSpec.ConfigValue<String> FAKE_JOIN_MESSAGE = B.comment("Supports {player}.").define("fakeJoinMessage", "{player} joined the game");
    public static final ModConfigSpec.BooleanValue VANISHED_SEE_EACH_OTHER = B.define("vanishedPlayersSeeEachOther", true);
    public static final ModConfigSpec.BooleanValue TEAM_VISIBILITY = B.comment("Allow players on the same vanilla team to see vanished teammates when the team's seeFriendlyInvisibles option is enabled.").define("seeVanishedTeamPlayers", true);
    public static final ModConfigSpec.BooleanValue VOICECHAT_SPECTATOR_INTERACTION = B.comment("When Simple Voice Chat is installed, keep its spectator_interaction server option enabled. Applied safely when its config file exists.").define("voiceChat.enableSpectatorInteraction", true);
    public static final ModConfigSpec.BooleanValue VOICECHAT_SPECTATOR_POSSESSION = B.comment("When Simple Voice Chat is installed, keep its spectator_player_possession server option enabled. Applied safely when its config file exists.").define("voiceChat.enableSpectatorPlayerPossession", true);
    /**
     * Accepted range is 0 to 4, and Permissions uses it as the fallback operator level for most
     * command nodes.
     */
    public static final ModConfigSpec.IntValue COMMAND_LEVEL = B.defineInRange("vanishCommandPermissionLevel", 2, 0, 4);
    /**
     * The range starts at -1 so the see node can be switched off entirely; any value from 0 to 4
     * is an operator level that grants it.
     */
    public static final ModConfigSpec.IntValue SEE_LEVEL = B.comment("Operator level allowed to see vanished players; -1 disables the bypass.").defineInRange("seeVanishedPermissionLevel", -1, -1, 4);
    /**
     * These message defaults each carry one %s slot in place of a name.
     */
    public static final ModConfigSpec.ConfigValue<String> ON_VANISH = B.define("onVanishMessage", "%s vanished");
    public static final ModConfigSpec.ConfigValue<String> ON_UNVANISH = B.define("onUnvanishMessage", "%s unvanished");
    public static final ModConfigSpec.ConfigValue<String> QUERY_HIDDEN = B.define("onVanishQuery", "%s is currently vanished.");
    public static final ModConfigSpec.ConfigValue<String> QUERY_VISIBLE = B.define("onUnvanishQuery", "%s is currently not vanished.");
    /**
     * Sent as a plain literal to a player who logs in while vanished.
     */
    public static final ModConfigSpec.ConfigValue<String> JOIN_WARNING = B.define("selfJoinVanishedWarning", "Note: You are currently vanished");
    public static final ModConfigSpec.BooleanValue BOSSBAR_ENABLED = B.comment("Allow the personal VANISHED boss bar.").define("bossBar.enabled", true);
    public static final ModConfigSpec.ConfigValue<String> BOSSBAR_TEXT = B.define("bossBar.text", "VANISHED");
    /**
     * Only the listed names are offered as values; the text is stored as given.
     */
    public static final ModConfigSpec.ConfigValue<String> BOSSBAR_COLOR = B.comment("PINK, BLUE, RED, GREEN, YELLOW, PURPLE, or WHITE.").define("bossBar.color", "PURPLE");
    public static final ModConfigSpec.ConfigValue<String> BOSSBAR_OVERLAY = B.comment("PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, or NOTCHED_20.").define("bossBar.overlay", "PROGRESS");
    /**
     * Must stay after every define, because static fields initialise in order and build() only
     * sees entries already defined on the builder.
     */
    public static final ModConfigSpec SPEC = B.build();
    private Config() {} }
