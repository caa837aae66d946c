// Stand-in for Minecraft's player inventory: the stack held in the hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack selected = new ItemStack(64);
    public ItemStack getSelected() { return selected; }
    public ItemStack removeFromSelected(boolean all) { return selected.split(all ? selected.getCount() : 1); }
    public void placeItemBackInInventory(ItemStack stack) { selected.grow(stack.getCount()); }
}
