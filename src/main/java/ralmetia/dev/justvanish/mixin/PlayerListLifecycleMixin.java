package ralmetia.dev.justvanish.mixin;

import net.minecraft.nbt.CompoundTag;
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
     * head of placeNewPlayer, before the join itself is processed. Only the state is set here:
     * the player has no connection yet, so the login handler sends the player's own packets.
     */
    @Inject(
            method = "placeNewPlayer",
            at = @At("HEAD"))
    private void justvanish$restoreBeforeJoin(
            Connection connection,
            ServerPlayer player,
            CommonListenerCookie cookie,
            CallbackInfo ci) {
        // The queued entry is consumed here, so it applies to this join only. It is written as the
        // persisted flag, which restore then reads along with the saved state.
        if (VanishManager.consumeQueue(player)) {
            CompoundTag persisted = player.getPersistentData().getCompound("PlayerPersisted");
            persisted.putBoolean("JustVanish", true);
            player.getPersistentData().put("PlayerPersisted", persisted);
        }
        VanishManager.restore(player);
    }
}
