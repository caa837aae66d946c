// Stand-in for Minecraft's NBT tag; tags are serializable so player data can be saved.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_STRING = 8;
}
