/*
 * Mixin into Entity that cancels sprint particle spawning for server-side players who are
 * currently vanished, when movement-particle suppression is enabled.
 */
package ralmetia.dev.justvanish.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(Entity.class)
public abstract class EntityMovementMixin {
    /**
     * Cancels sprint particles of vanished players; the complement of
     * {@link PlayerMovementMixin} for movement feedback.
     */
    @Inject(method = "spawnSprintParticle", at = @At("HEAD"), cancellable = true)
    private void justvanish$suppressSprintParticle(CallbackInfo ci) {
        // The config flag is checked first, so with suppression off no vanish lookup or trace
        // happens. The cast through Object is needed because the mixin class is not an Entity
        // subtype at compile time. Other entities fall through untouched.
        if (Config.SUPPRESS_MOVEMENT_PARTICLES.get()
                && (Object) this instanceof ServerPlayer player
                && VanishManager.isVanished(player)) {
            VanishManager.trace(player, "movement particle");
            ci.cancel();
        }
    }
}
