package ralmetia.dev.justvanish.mixin;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.commands.ListPlayersCommand;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(ListPlayersCommand.class)
public abstract class ListPlayersCommandMixin {
    /**
     * Rewrites the player list of /list right after it is stored, so both the count and the names
     * leave out the players the source may not see. The console is never filtered.
     */
    @ModifyVariable(method = "format", at = @At("STORE"), ordinal = 0)
    private static List<ServerPlayer> justvanish$visiblePlayers(
            List<ServerPlayer> list,
            CommandSourceStack source) {
        if (!Config.HIDE_FROM_LISTS.get()
                || !(source.getEntity() instanceof ServerPlayer viewer)) {
            return list;
        }
        return list.stream()
                .filter(target -> VanishManager.canSee(viewer, target))
                .toList();
    }
}
