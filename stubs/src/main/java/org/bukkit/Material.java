package org.bukkit;

/**
 * Stand-in for the Minecraft server: the block and item types the plug-ins name, and a few goods.
 */
public enum Material {
    AIR, STONE, DIRT, WOOL, CHEST, WALL_SIGN, DIAMOND, GOLD_INGOT, IRON_INGOT, APPLE, BREAD, POTION, SPLASH_POTION,
    ENCHANTED_BOOK;

    /**
     * The material of that exact name, or null when there is none.
     */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
