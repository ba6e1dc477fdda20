package org.bukkit.event;

/**
 * Stand-in for the Minecraft server: handlers run from the first priority to the last.
 */
public enum EventPriority {
    NORMAL, HIGHEST
}
