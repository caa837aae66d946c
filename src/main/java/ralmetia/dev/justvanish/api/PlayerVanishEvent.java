package ralmetia.dev.justvanish.api;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/**
 * Posted on the game bus by {@link ralmetia.dev.justvanish.VanishManager#set} after the vanish state
 * has changed, so listeners already see the new state.
 */
public final class PlayerVanishEvent extends Event {
    private final ServerPlayer player;
    private final boolean vanished;

    public PlayerVanishEvent(ServerPlayer player, boolean vanished) {
        this.player = player;
        this.vanished = vanished;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public boolean isVanished() {
        return vanished;
    }
}
