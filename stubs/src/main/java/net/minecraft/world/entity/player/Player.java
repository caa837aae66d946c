// Stand-in for Minecraft's player: a profile, an inventory, and step sounds for the players nearby.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    public Player(ServerLevel level, GameProfile profile) { super(level, profile.getId(), profile.getName()); this.profile = profile; }
    public GameProfile getGameProfile() { return profile; }
    public Inventory getInventory() { return inventory; }
    /**
     * Ignores pos and state; Minecraft picks the step sound from the block.
     */
    public void playStepSound(BlockPos pos, BlockState state) { level().playSound(this, this, "step"); }
}
