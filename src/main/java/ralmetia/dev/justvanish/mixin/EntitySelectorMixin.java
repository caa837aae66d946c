/*
 * Mixin into EntitySelector that rewrites the candidate list stored inside findSingleEntity and
 * findSinglePlayer, dropping players the command's sender cannot see. Filtering applies only when
 * targeting is disabled by config and the source is a player. Sources holding the OTHERS
 * permission keep the full list while operator targeting is enabled.
 */
package ralmetia.dev.justvanish.mixin;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.Permissions;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(EntitySelector.class)
public abstract class EntitySelectorMixin {
    /**
     * Replaces the first List local stored in the method, so the method's later steps work on the
     * filtered list.
     */
    @ModifyVariable(method = "findSingleEntity", at = @At("STORE"), ordinal = 0)
    private List<? extends Entity> justvanish$singleEntity(
            List<? extends Entity> list,
            CommandSourceStack source) {
        if (!Config.DISABLE_TARGETING.get()
                || !(source.getEntity() instanceof ServerPlayer viewer)) {
            return list;
        }
        if (Config.OPERATORS_CAN_TARGET.get()
                && Permissions.has(source, Permissions.OTHERS)) {
            return list;
        }
        // Non-player entities always pass; players pass only if VanishManager.canSee allows this
        // viewer.
        return list.stream()
                .filter(entity -> !(entity instanceof ServerPlayer target)
                        || VanishManager.canSee(viewer, target))
                .toList();
    }

    @ModifyVariable(method = "findSinglePlayer", at = @At("STORE"), ordinal = 0)
    private List<ServerPlayer> justvanish$singlePlayer(
            List<ServerPlayer> list,
            CommandSourceStack source) {
        if (!Config.DISABLE_TARGETING.get()
                || !(source.getEntity() instanceof ServerPlayer viewer)) {
            return list;
        }
        if (Config.OPERATORS_CAN_TARGET.get()
                && Permissions.has(source, Permissions.OTHERS)) {
            return list;
        }
        return list.stream()
                .filter(target -> VanishManager.canSee(viewer, target))
                .toList();
    }
}
