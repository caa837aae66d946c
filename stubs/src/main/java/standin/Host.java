// Stand-in for the NeoForge server host: loads the mod, runs the server's lifecycle and reads console lines.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.ListPlayersCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Host {
    private static final BlockPos GROUND = new BlockPos(0, 63, 0), STONE = new BlockPos(0, 64, 1), CHEST = new BlockPos(0, 64, 2), LEVER = new BlockPos(0, 64, 3);
    private static String modId;
    private static ModContainer container;
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private boolean running = true;

    public Host(Path directory, Set<String> mods) throws Exception {
        loadMod();
        Set<String> loaded = new HashSet<>(mods);
        loaded.addAll(List.of("minecraft", "neoforge", "justcore", modId));
        ModList.of(loaded);
        FMLPaths.loadAbsolutePaths(directory);
        server = new MinecraftServer(directory);
        Path world = server.getWorldPath(LevelResource.ROOT);
        Files.createDirectories(world);
        container.configs.get(ModConfig.Type.SERVER).load(world.resolve("serverconfig").resolve(modId + "-server.toml"));
        ServerLevel level = server.overworld();
        level.setBlock(GROUND, new BlockState("grass", null));
        level.setBlock(STONE, new BlockState("stone", null));
        level.setBlock(CHEST, new BlockState("chest", new MenuProvider() {}));
        level.setBlock(LEVER, new BlockState("lever", null));
        PermissionAPI.initializePermissionAPI();
        ListPlayersCommand.register(dispatcher);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        // Only command registration and ServerStartedEvent are posted at startup; a NeoForge
        // server also posts ServerAboutToStartEvent and ServerStartingEvent first.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    @SuppressWarnings("unchecked")
    private static synchronized void loadMod() throws Exception {
        if (container != null) return;
        URL toml = Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config mod = ((List<Config>) new TomlParser().parse(toml).get("mods")).get(0);
        modId = mod.get("modId");
        container = new ModContainer(() -> new DefaultArtifactVersion(mod.get("version")));
        String modClass = null;
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(Path.of(toml.toURI()).getParent().getParent())) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.values == null || !modId.equals(annotation.values.get(1))) continue;
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) modClass = node.name.replace('/', '.');
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscribers.add(node.name.replace('/', '.'));
                }
            }
        }
        // Nothing is ever posted on this mod bus, so setup or config-loading listeners the mod
        // adds there never run, unlike under FML.
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking exactly an IEventBus and a ModContainer is looked up; FML also
        // accepts other parameter sets, such as none at all.
        Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        // Every subscriber class goes onto the game bus whatever Dist it names; FML skips a
        // subscriber whose Dist list leaves out the running side.
        for (String subscriber : subscribers) NeoForge.EVENT_BUS.register(Class.forName(subscriber));
    }

    public int run(String line) {
        String[] words = line.trim().split(" +");
        if (line.trim().startsWith("/")) return command(null, line.trim().substring(1));
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
            case "leave" -> server.getPlayerList().remove(player(words[1]));
            // Each tick posts only ServerTickEvent.Post; a NeoForge server posts
            // ServerTickEvent.Pre before it, along with level and player tick events.
            case "tick" -> { for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server)); }
            case "stop" -> stop();
            case "mob" -> { return mobTarget(words[1], player(words[3])); }
            case "team" -> team(words);
            default -> { return act(player(words[0]), words, line.trim()); }
        }
        return 1;
    }

    public ServerPlayer join(String name, int permissionLevel) {
        // The UUID is always the offline-mode one derived from the name, as with online mode off;
        // an online-mode server uses the account's own UUID.
        GameProfile profile = new GameProfile(UUIDUtil.createOfflinePlayerUUID(name), name);
        server.names.put(profile.getId(), name);
        // The permission level comes from the console line, 0 when left out, instead of from the
        // ops list a real server reads.
        ServerPlayer player = new ServerPlayer(server, profile, permissionLevel);
        server.getPlayerList().placeNewPlayer(new Connection(), player, new CommonListenerCookie());
        return player;
    }

    public void stop() {
        if (!running) return;
        running = false;
        for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) server.getPlayerList().remove(player);
        // Players are removed and then only ServerStoppedEvent is posted; a NeoForge server posts
        // ServerStoppingEvent before it.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }

    private Entity entity(String name) {
        for (Entity entity : server.overworld().getAllEntities()) if (entity.toString().equals(name)) return entity;
        throw new IllegalArgumentException("No entity named " + name);
    }

    private int command(Entity entity, String command) {
        CommandSourceStack source = new CommandSourceStack(server, entity);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }

    private void team(String[] words) {
        if (words[2].equals("-")) { server.getScoreboard().removePlayerFromTeam(words[1]); return; }
        PlayerTeam team = server.getScoreboard().addPlayerTeam(words[2]);
        server.getScoreboard().addPlayerToTeam(words[1], team);
        if (words.length > 4) team.setSeeFriendlyInvisibles(Boolean.parseBoolean(words[4]));
    }

    private int mobTarget(String name, ServerPlayer target) {
        Mob mob = null;
        for (Entity entity : server.overworld().getAllEntities()) if (entity instanceof Mob found && found.toString().equals(name)) mob = found;
        if (mob == null) server.overworld().addFreshEntity(mob = new Mob(server.overworld(), name));
        mob.setTarget(target);
        return outcome(name + " target " + target, mob.getTarget() == target);
    }

    private int act(ServerPlayer player, String[] words, String line) {
        String verb = words[1];
        ServerLevel level = player.serverLevel();
        if (verb.startsWith("/")) return command(player, line.substring(line.indexOf('/') + 1));
        String label = player + " " + verb + (words.length > 2 ? " " + words[2] : "");
        switch (verb) {
            case "say" -> server.getPlayerList().broadcastChatMessage(new PlayerChatMessage(player.getUUID(), Component.literal("<" + player + "> " + line.substring(line.indexOf(" say ") + 5))), player);
            case "die" -> player.die();
            case "step" -> { player.playStepSound(GROUND, level.getBlockState(GROUND)); level.gameEvent("step", player); }
            case "sprint" -> player.spawnSprintParticle();
            case "attack" -> {
                Entity target = entity(words[2]);
                boolean done = !NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled();
                if (done && target instanceof LivingEntity living) living.hurt();
                return outcome(label, done);
            }
            case "pickup" -> { return outcome(label, NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, new ItemEntity(level, new ItemStack(1)))).canPickup() != TriState.FALSE); }
            case "drop" -> {
                ItemEntity item = new ItemEntity(level, player.getInventory().removeFromSelected(false));
                return outcome(label, !NeoForge.EVENT_BUS.post(new ItemTossEvent(item, player)).isCanceled() && level.addFreshEntity(item));
            }
            case "break" -> {
                boolean done = !NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player)).isCanceled();
                if (done) level.setBlock(STONE, BlockState.AIR);
                return outcome(label, done);
            }
            case "place" -> {
                boolean done = !NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(player)).isCanceled();
                if (done) level.setBlock(STONE, new BlockState("stone", null));
                return outcome(label, done);
            }
            case "open", "use" -> { return outcome(label, !NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, verb.equals("open") ? CHEST : LEVER)).isCanceled()); }
            case "shoot" -> {
                Entity target = entity(words[2]);
                Projectile arrow = new Projectile(level);
                arrow.setOwner(player);
                if (!level.addFreshEntity(arrow)) return outcome(label, false);
                boolean hit = !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(arrow, new EntityHitResult(target))).isCanceled();
                if (hit && target instanceof LivingEntity living) living.hurt();
                server.print(label + ": " + (hit ? "hit" : "no hit"));
                return hit ? 1 : 0;
            }
            default -> throw new IllegalArgumentException("Unknown action " + verb);
        }
        return 1;
    }

    private int outcome(String label, boolean done) {
        server.print(label + ": " + (done ? "done" : "cancelled"));
        return done ? 1 : 0;
    }

    public static void main(String[] args) throws Exception {
        Path directory = Path.of("run");
        Set<String> mods = new HashSet<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mods")) mods.addAll(List.of(args[++i].split(",")));
            else directory = Path.of(args[i]);
        }
        Host host = new Host(directory, mods);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; host.running && (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try { host.run(line); } catch (RuntimeException e) { System.err.println("Error: " + e); }
        }
        host.stop();
    }
}
