package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the Minecraft server: a player is moving.
 */
public class PlayerMoveEvent extends Event {
    public PlayerMoveEvent(Player player) {
        super(player);
    }
}
