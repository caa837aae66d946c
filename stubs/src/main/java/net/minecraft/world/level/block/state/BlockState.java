// Stand-in for Minecraft's block state: a block name, with a menu provider for containers.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;

public record BlockState(String name, MenuProvider menuProvider) {
    public static final BlockState AIR = new BlockState("air", null);
    public MenuProvider getMenuProvider(ServerLevel level, BlockPos pos) { return menuProvider; }
}
