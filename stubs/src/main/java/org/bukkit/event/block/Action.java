package org.bukkit.event.block;

/**
 * Stand-in for the Minecraft server: how a player used a block.
 */
public enum Action {
    RIGHT_CLICK_BLOCK
}
