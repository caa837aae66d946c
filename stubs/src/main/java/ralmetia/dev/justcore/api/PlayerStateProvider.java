// Stand-in for JustCore's player-state provider, looked up by its state id.
package ralmetia.dev.justcore.api;

import net.minecraft.server.level.ServerPlayer;

public interface PlayerStateProvider {
    String stateId();
    boolean isActive(ServerPlayer player);
    boolean canView(ServerPlayer viewer, ServerPlayer target);
    boolean canSet();
    void setActive(ServerPlayer player, boolean active);
}
