package org.bukkit.inventory.meta;

/**
 * Stand-in for the Minecraft server: an item's data, here its display name (null in an empty one).
 */
public class ItemMeta {
    private final String displayName;

    public ItemMeta(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
