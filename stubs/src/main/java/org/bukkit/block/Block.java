package org.bukkit.block;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for the Minecraft server: one block of a world, with what a sign or a chest keeps in it.
 */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    BlockFace attachedFace;
    String[] lines;
    Inventory inventory;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    /**
     * A new type clears what the block held; a chest starts empty, a sign blank.
     */
    public void setType(Material type) {
        this.type = type;
        lines = new String[] {"", "", "", ""};
        inventory = type == Material.CHEST ? new Inventory(27) : null;
    }

    /**
     * The side of the block that a wall sign here hangs on.
     */
    public void setAttachedFace(BlockFace face) {
        attachedFace = face;
    }

    public BlockState getState() {
        if (type == Material.CHEST) {
            return new Chest(this);
        }
        return type == Material.WALL_SIGN ? new Sign(this) : new BlockState(this);
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y, z + face.modZ);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z + ": " + type + (type == Material.WALL_SIGN ? " on " + attachedFace + " " + Arrays.toString(lines) : "")
                + (inventory == null ? "" : " " + inventory);
    }
}
