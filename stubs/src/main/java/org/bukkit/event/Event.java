package org.bukkit.event;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server: something a player did, which a handler may cancel.
 */
public class Event {
    private final Player player;
    private boolean cancelled;

    public Event(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
