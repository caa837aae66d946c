package ralmetia.dev.justvanish.mixin;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerPacketMixin {
    @Shadow @Final public ServerPlayer player;

    @Shadow public abstract void send(Packet<?> packet);

    /**
     * Every packet to this player passes here. Tab-list entries the player may not see are left
     * out, and sounds attached to a vanished player they may not see are dropped.
     */
    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    private void justvanish$filter(Packet<?> packet, CallbackInfo ci) {
        if (packet instanceof ClientboundPlayerInfoUpdatePacket info && Config.HIDE_FROM_LISTS.get()) {
            var visible = info.entries().stream().filter(entry -> {
                ServerPlayer target = player.server.getPlayerList().getPlayer(entry.profileId());
                return target == null || VanishManager.canSee(player, target);
            }).toList();
            if (visible.size() == info.entries().size()) return;
            ci.cancel();
            if (visible.isEmpty()) return;
            // The packet may be shared by every receiver of a broadcast, so a copy carries the
            // visible entries instead of the original being changed.
            var copy = new ClientboundPlayerInfoUpdatePacket(info.actions(), List.of());
            ((PlayerInfoPacketAccessor) copy).justvanish$setEntries(visible);
            send(copy);
        } else if (packet instanceof ClientboundSoundEntityPacket sound
                && Config.SUPPRESS_DIRECT_SOUNDS.get()
                && player.serverLevel().getEntity(sound.getId()) instanceof ServerPlayer target
                && !VanishManager.canSee(player, target)) {
            ci.cancel();
        }
    }
}
