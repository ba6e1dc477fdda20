package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/**
 * Stand-in for the Minecraft server: a view of a block's state.
 */
public class BlockState {
    final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public MaterialData getData() {
        return block.getType() == Material.WALL_SIGN ? new org.bukkit.material.Sign(block.attachedFace) : new MaterialData();
    }
}
