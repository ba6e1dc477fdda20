package org.bukkit.material;

/**
 * Stand-in for the Minecraft server: the data of a block that holds none beyond its type.
 */
public class MaterialData {
}
