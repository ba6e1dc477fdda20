package org.bukkit.event;

/**
 * Stand-in for the Minecraft server: marks a class whose @EventHandler methods take events.
 */
public interface Listener {
}
