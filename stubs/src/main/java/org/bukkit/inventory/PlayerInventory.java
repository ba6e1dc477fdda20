package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Stand-in for the Minecraft server: a player's 36 slots; the first is the one held in the main hand.
 */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(36);
    }

    public ItemStack getItemInMainHand() {
        return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0];
    }
}
