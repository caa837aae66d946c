/*
 * Turns the configured preset into a yes or no for each action that Events guards: STRICT refuses
 * everything, MODERATION allows everything, and CUSTOM reads one toggle per action.
 */
package ralmetia.dev.justvanish;

public final class InteractionPolicy {
    public enum Action { ATTACK, PICKUP, DROP, BREAK, PLACE, CONTAINER, BLOCK_USE, PROJECTILE }
    /**
     * An unknown value such as "lenient" falls back to MODERATION.
     */
    public static String preset() { String value = Config.INTERACTION_PRESET.get().toUpperCase(); return value.equals("STRICT") || value.equals("CUSTOM") ? value : "MODERATION"; }
    /**
     * The outer default covers CUSTOM only. For ATTACK the config value is inverted, so
     * blockVanishedAttacks=true yields false.
     */
    public static boolean allows(Action action) { return switch (preset()) { case "STRICT" -> false; case "MODERATION" -> true; default -> switch (action) { case ATTACK -> !Config.BLOCK_ATTACKS.get(); case PICKUP -> Config.ALLOW_PICKUP.get(); case DROP -> Config.ALLOW_DROP.get(); case BREAK -> Config.ALLOW_BREAK.get(); case PLACE -> Config.ALLOW_PLACE.get(); case CONTAINER -> Config.ALLOW_CONTAINER.get(); case BLOCK_USE -> Config.ALLOW_BLOCK_USE.get(); case PROJECTILE -> Config.ALLOW_PROJECTILES.get(); }; }; }
    private InteractionPolicy() {}
}
