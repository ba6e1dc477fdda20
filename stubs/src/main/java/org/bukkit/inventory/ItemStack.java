package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Minecraft server: an amount of one material with its data value (durability) and item data.
 */
public class ItemStack {
    private final Material type;
    private int amount;
    private final short durability;
    private String displayName;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(displayName);
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta == null ? null : meta.getDisplayName();
        return true;
    }

    /**
     * Same material, data value and item data, whatever the amounts.
     */
    public boolean isSimilar(ItemStack other) {
        // Item data here is only the display name, while Bukkit compares all item meta, such as
        // lore and enchantments.
        return other != null && type == other.type && durability == other.durability
                && Objects.equals(displayName, other.displayName);
    }

    ItemStack copy(int amount) {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.displayName = displayName;
        return copy;
    }

    @Override
    public String toString() {
        return amount + " " + type + (durability == 0 ? "" : ":" + durability) + (displayName == null ? "" : " \"" + displayName + "\"");
    }
}
