package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * Stand-in for the Minecraft server: a wall sign's data, the side it hangs on.
 */
public class Sign extends MaterialData {
    private final BlockFace attachedFace;

    public Sign(BlockFace attachedFace) {
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() {
        return attachedFace;
    }
}
