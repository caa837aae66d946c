// Stand-in for the JustCore mod's API: keeps the modules and player-state providers it is given.
package ralmetia.dev.justcore.api;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JustCoreApi {
    private static final List<JustModule> MODULES = new CopyOnWriteArrayList<>();
    private static final Map<String, PlayerStateProvider> STATES = new ConcurrentHashMap<>();
    public static void registerModule(JustModule module) { MODULES.add(module); }
    public static void registerPlayerState(PlayerStateProvider provider) { STATES.put(provider.stateId(), provider); }
    public static List<JustModule> modules() { return List.copyOf(MODULES); }
    public static PlayerStateProvider playerState(String stateId) { return STATES.get(stateId); }
    private JustCoreApi() {}
}
