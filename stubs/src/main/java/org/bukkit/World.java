package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in for the Minecraft server: a world by name, holding a block at every position (air until set) and
 * the items dropped on each.
 */
public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    final Map<Block, List<ItemStack>> dropped = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
    }

    /**
     * Where new players appear.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    /**
     * Leaves the items lying on the block at that location.
     */
    public void dropItem(Location location, ItemStack item) {
        dropped.computeIfAbsent(location.getBlock(), block -> new ArrayList<>()).add(item);
    }
}
