// Stand-in for Minecraft's team: a name and whether members see invisible teammates.
package net.minecraft.world.scores;

public class PlayerTeam {
    private final String name;
    private boolean seeFriendlyInvisibles = true;
    public PlayerTeam(String name) { this.name = name; }
    public String getName() { return name; }
    public boolean canSeeFriendlyInvisibles() { return seeFriendlyInvisibles; }
    public void setSeeFriendlyInvisibles(boolean value) { seeFriendlyInvisibles = value; }
}
