package ralmetia.dev.justvanish.mixin;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralmetia.dev.justvanish.VanishManager;

@Mixin(PlayerList.class)
public abstract class PlayerListLifecycleMixin {
    /**
     * Restores the vanish state and consumes any queued vanish at the
     * head of placeNewPlayer, before the join itself is processed.
     */
    @Inject(
            method = "placeNewPlayer",
            at = @At("HEAD"))
    private void justvanish$restoreBeforeJoin(
            Connection connection,
            ServerPlayer player,
            CommonListenerCookie cookie,
            CallbackInfo ci) {
        // Restore runs first so a queued vanish is applied after the saved state and cannot be
        // overwritten by it.
        VanishManager.restore(player);
        // The queued entry is consumed here, so it applies to this join only.
        if (VanishManager.consumeQueue(player)) {
            VanishManager.set(player, true);
        }
    }
}
