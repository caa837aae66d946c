// Stand-in for Minecraft's item stack: a count of one kind of item.
package net.minecraft.world.item;

public class ItemStack {
    private int count;
    public ItemStack(int count) { this.count = count; }
    public int getCount() { return count; }
    public ItemStack split(int amount) { count -= amount; return new ItemStack(amount); }
    public void grow(int amount) { count += amount; }
}
