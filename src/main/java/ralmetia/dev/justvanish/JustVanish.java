/*
 * Mod entry point. It registers the server config spec, then registers this mod with JustCore as a
 * module together with a player-state provider named "vanish". Every provider method delegates to
 * VanishManager, so other JustCore modules can query, check visibility for and toggle vanish
 * without depending on this mod's classes.
 */
package ralmetia.dev.justvanish;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

import ralmetia.dev.justcore.api.JustCoreApi;
import ralmetia.dev.justcore.api.JustModule;
import ralmetia.dev.justcore.api.PlayerStateProvider;

@Mod(JustVanish.MODID)
public final class JustVanish {
    public static final String MODID = "justvanish";
    public static final Logger LOGGER = LogUtils.getLogger();

    public JustVanish(IEventBus modBus, ModContainer container) {
        // SERVER config type, so the values in Config are available on the server side.
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        JustCoreApi.registerModule(new JustModule(MODID, "Just Vanish", container.getModInfo().getVersion().toString()));
        // The canSet true answer is what advertises setActive as usable. setActive forwards
        // straight to VanishManager.set, including its side effects.
        JustCoreApi.registerPlayerState(new PlayerStateProvider() {
            @Override public String stateId() { return "vanish"; }
            @Override public boolean isActive(ServerPlayer player) { return VanishManager.isVanished(player); }
            @Override public boolean canView(ServerPlayer viewer, ServerPlayer target) { return VanishManager.canSee(viewer, target); }
            @Override public boolean canSet() { return true; }
            @Override public void setActive(ServerPlayer player, boolean active) { VanishManager.set(player, active); }
        });
    }
}
