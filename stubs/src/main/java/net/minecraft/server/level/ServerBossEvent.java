// Stand-in for Minecraft's server boss bar: sends add, update and remove to the players it is shown to.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }
    /**
     * Unlike Minecraft, which sends an update to every viewer when progress changes, this only
     * stores the value.
     */
    public void setProgress(float progress) { this.progress = progress; }
    public void setName(Component name) { if (!name.equals(this.name)) { this.name = name; broadcast("update"); } }
    public void setColor(BossBarColor color) { if (color != this.color) { this.color = color; broadcast("update"); } }
    public void setOverlay(BossBarOverlay overlay) { if (overlay != this.overlay) { this.overlay = overlay; broadcast("update"); } }
    /**
     * Minecraft sends the add packet only while the bar is visible.
     */
    public void addPlayer(ServerPlayer player) { if (players.add(player)) player.connection.send(packet("add")); }
    public void removePlayer(ServerPlayer player) { if (players.remove(player)) player.connection.send(new ClientboundBossEventPacket("remove")); }
    public void removeAllPlayers() { List.copyOf(players).forEach(this::removePlayer); }
    private void broadcast(String operation) { players.forEach(p -> p.connection.send(packet(operation))); }
    private ClientboundBossEventPacket packet(String operation) { return new ClientboundBossEventPacket(operation + " " + name.getString() + " " + color + " " + overlay); }
}
