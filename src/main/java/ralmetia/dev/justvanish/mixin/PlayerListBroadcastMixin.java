package ralmetia.dev.justvanish.mixin;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import ralmetia.dev.justvanish.Config;
import ralmetia.dev.justvanish.VanishManager;

@Mixin(PlayerList.class)
public abstract class PlayerListBroadcastMixin {
    /**
     * Join, leave, death and advancement messages are broadcast here. A receiver for whom the
     * message names a hidden player does not get it; messages sent to one player never pass here.
     */
    @Redirect(
            method = "broadcastSystemMessage",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;sendSystemMessage(Lnet/minecraft/network/chat/Component;Z)V"))
    private void justvanish$systemMessage(ServerPlayer receiver, Component message, boolean bypassHiddenChat) {
        if (!Config.HIDE_SYSTEM_MESSAGES.get() || !VanishManager.messageMentionsHiddenName(message, receiver)) {
            receiver.sendSystemMessage(message, bypassHiddenChat);
        }
    }

    /**
     * A vanished sender's chat reaches only the receivers who may see them.
     */
    @Redirect(
            method = "broadcastChatMessage",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;sendChatMessage(Lnet/minecraft/network/chat/PlayerChatMessage;)V"))
    private void justvanish$chatMessage(ServerPlayer receiver, PlayerChatMessage message) {
        ServerPlayer sender = receiver.server.getPlayerList().getPlayer(message.sender());
        if (!Config.HIDE_CHAT.get() || sender == null || VanishManager.canSee(receiver, sender)) {
            receiver.sendChatMessage(message);
        }
    }
}
