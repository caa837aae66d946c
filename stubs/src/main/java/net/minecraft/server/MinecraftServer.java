// Stand-in for the Minecraft server: one level, its players, its scoreboard and what it prints.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer {
    public final List<String> output = new ArrayList<>();
    public final Map<UUID, String> names = new HashMap<>();
    private final Path directory;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this);
    private final Scoreboard scoreboard = new Scoreboard();

    public MinecraftServer(Path directory) { this.directory = directory; }
    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel overworld() { return overworld; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public Path getWorldPath(LevelResource resource) { return directory.resolve("world").resolve(resource.id()).normalize(); }
    public String profileName(UUID id) { return names.getOrDefault(id, id.toString()); }
    /**
     * Has no Minecraft counterpart; echoes each line to standard output and appends it to output.
     */
    public void print(String line) { System.out.println(line); output.add(line); }
}
