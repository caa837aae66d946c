// Stand-in for Minecraft's scoreboard: teams by name and each player's team.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();
    public PlayerTeam addPlayerTeam(String name) { return teams.computeIfAbsent(name, PlayerTeam::new); }
    /**
     * Minecraft's returns a boolean and also records the name in the team.
     */
    public void addPlayerToTeam(String player, PlayerTeam team) { teamsByPlayer.put(player, team); }
    public void removePlayerFromTeam(String player) { teamsByPlayer.remove(player); }
    public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }
}
