package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Stand-in for the Minecraft server: a player is being kicked.
 */
public class PlayerKickEvent extends Event {
    public PlayerKickEvent(Player player) {
        super(player);
    }
}
