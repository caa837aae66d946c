// Stand-in for Minecraft's list tag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    public String getString(int index) { return get(index) instanceof StringTag tag ? tag.value() : ""; }
}
