/*
 * Static facade that forwards vanish queries and state changes straight to VanishManager, so
 * outside callers need only this one class.
 */
package ralmetia.dev.justvanish.api;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import ralmetia.dev.justvanish.VanishManager;

/**
 * Public Java surface for other mods.
 *
 * <p>All calls delegate to {@link VanishManager}.
 */
public final class JustVanishApi {
    public static boolean isVanished(Player player) {
        return VanishManager.isVanished(player);
    }

    public static boolean canSee(ServerPlayer viewer, Player target) {
        return VanishManager.canSee(viewer, target);
    }

    public static void setVanished(ServerPlayer player, boolean vanished) {
        VanishManager.set(player, vanished);
    }

    public static void toggle(ServerPlayer player) {
        VanishManager.toggle(player);
    }

    public static List<ServerPlayer> getVanishedPlayers(MinecraftServer server) {
        // Returns an unmodifiable List.copyOf snapshot, so callers cannot change the manager's
        // collection through it; List.copyOf throws if any element is null.
        return List.copyOf(VanishManager.vanishedPlayers(server));
    }

    private JustVanishApi() {}
}
