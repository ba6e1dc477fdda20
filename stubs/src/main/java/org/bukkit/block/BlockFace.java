package org.bukkit.block;

/**
 * Stand-in for the Minecraft server: the four sides a wall sign can hang on.
 */
public enum BlockFace {
    NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

    final int modX;
    final int modZ;

    BlockFace(int modX, int modZ) {
        this.modX = modX;
        this.modZ = modZ;
    }
}
