/*
 * Accessor that generates a setter for the packet's entries field; @Mutable removes its final
 * modifier so the list can be replaced after construction.
 */
package ralmetia.dev.justvanish.mixin;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientboundPlayerInfoUpdatePacket.class)
public interface PlayerInfoPacketAccessor {
    @Accessor("entries")
    @Mutable
    void justvanish$setEntries(
            List<ClientboundPlayerInfoUpdatePacket.Entry> entries);
}
