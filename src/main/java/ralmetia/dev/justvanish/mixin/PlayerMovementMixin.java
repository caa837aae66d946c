/*
 * Mixin into Player that cancels the step sound at method entry for vanished server players when
 * movement-sound suppression is enabled, logging a trace before cancelling.
 */
package ralmetia.dev.justvanish.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(Player.class)
public abstract class PlayerMovementMixin {
    @Inject(
            method = "playStepSound",
            at = @At("HEAD"),
            cancellable = true)
    private void justvanish$suppressStepSound(
            BlockPos pos,
            BlockState state,
            CallbackInfo ci) {
        // Non-server players and visible players keep the normal sound. The config flag is checked
        // first, so with suppression off no vanish lookup or trace happens.
        if (Config.SUPPRESS_MOVEMENT_SOUNDS.get()
                && (Object) this instanceof ServerPlayer player
                && VanishManager.isVanished(player)) {
            VanishManager.trace(player, "step sound");
            ci.cancel();
        }
    }
}
