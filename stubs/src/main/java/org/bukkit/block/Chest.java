package org.bukkit.block;

import org.bukkit.inventory.Inventory;

/**
 * Stand-in for the Minecraft server: a chest, whose inventory is the block's own.
 */
public class Chest extends BlockState {
    Chest(Block block) {
        super(block);
    }

    public Inventory getInventory() {
        return block.inventory;
    }
}
