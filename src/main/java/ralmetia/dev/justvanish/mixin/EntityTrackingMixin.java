package ralmetia.dev.justvanish.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(Entity.class)
public abstract class EntityTrackingMixin {
    /**
     * The chunk map asks this before it starts tracking an entity for a player, so re-registering,
     * joining and unvanishing show a vanished player to exactly the viewers who may see them.
     */
    @Inject(method = "broadcastToPlayer", at = @At("HEAD"), cancellable = true)
    private void justvanish$hideFromTracking(ServerPlayer viewer, CallbackInfoReturnable<Boolean> cir) {
        if (Config.HIDE_FROM_WORLD.get()
                && (Object) this instanceof ServerPlayer target
                && !VanishManager.canSee(viewer, target)) {
            cir.setReturnValue(false);
        }
    }
}
