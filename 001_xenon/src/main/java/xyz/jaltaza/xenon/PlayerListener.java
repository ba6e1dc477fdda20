/*
 * Listens to join, kick, chat, move and command events. It shows players by their custom name, the
 * nickname set by /nick, and replaces the tp command for permitted players. The join handler gives
 * every player a custom name, the chat and move handlers read it, and chat resets it when it is
 * too long. The tab-list entry shows the name plus ping and is rebuilt on every move event, so the
 * ping shown stays current while the player moves. Ping is read from the server's internal player
 * handle through a cast to CraftPlayer.
 */
package xyz.jaltaza.xenon;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerListener implements Listener {

    /**
     * Registration happens here, so one construction is enough; Main does this in onEnable.
     */
    public PlayerListener(Main plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // On a first join, the display name is copied into the custom name, the player is sent to
        // spawn, and the tab list shows their ping, capped at 999 ms. The welcome message set here
        // is then replaced by the join message at the end of the method.
        if(!player.hasPlayedBefore())
        {
            player.setCustomName(player.getDisplayName());
            event.setJoinMessage(ChatColor.translateAlternateColorCodes('&', "Welcome " + player.getDisplayName() + " to the server!"));
            // Runs /spawn as the player, which goes through Main's spawn handler and its config
            // lookup.
            player.performCommand("spawn");
            int ping = ((CraftPlayer) player).getHandle().ping;
            if (ping > 999) {
                ping = 999;
            }
            player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', player.getCustomName() + " " + ChatColor.GREEN + ping + "ms"));
        }
        // Returning players whose custom name was never set get their display name. Without this,
        // the join, chat and tab-list code would have no name to read.
        if(player.getCustomName() == null) {
            player.setCustomName(player.getDisplayName());
        }
        event.setJoinMessage(ChatColor.translateAlternateColorCodes('&', player.getCustomName() + ChatColor.LIGHT_PURPLE + " has joined the game."));
    }


    @EventHandler
    public void kickAnnounce(PlayerKickEvent event) {
        Player player = event.getPlayer();
        String kickedPlayer = player.getDisplayName();
        Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + "Player " + ChatColor.DARK_RED + kickedPlayer + ChatColor.LIGHT_PURPLE + " has been kicked from the server.");
    }

    @EventHandler
    public void chatSystem(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        // The format string is passed to String.format, so literal '%' must be escaped
        event.setFormat(ChatColor.translateAlternateColorCodes('&', player.getCustomName() + ChatColor.DARK_GRAY + ": " + ChatColor.WHITE + ChatColor.translateAlternateColorCodes('&', event.getMessage())).replace("%", "%%"));
        // This check runs after the format is already set. A name over 24 characters, counting &
        // codes, is reset to the display name and the message is cancelled, so the player has to
        // send it again.
        if(player.getCustomName().length() > 24) {
            player.setCustomName(player.getDisplayName());
            player.sendMessage(ChatColor.LIGHT_PURPLE + "Your nick name is too long!");
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void moveEvent(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // Move events also fire for head turns, so the tab-list name is rebuilt very often. Unlike
        // on join, the ping value is not capped here.
        int ping = ((CraftPlayer) player).getHandle().ping;
        player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', player.getCustomName() + " " + ChatColor.GREEN + ping + "ms" ));
    }

    /**
     * HIGHEST priority runs after lower-priority listeners. Cancelling the event stops the server
     * from running its own tp. Only holders of core.tp are intercepted; everyone else falls
     * through to normal handling.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void overrideCommand(PlayerCommandPreprocessEvent event) {
        // The message is split on single spaces, so args[0] is "/tp" and the player names follow.
        // Repeated spaces produce empty elements, and these count toward the length checks below.
        String[] args = event.getMessage().split(" ");
        Player player = event.getPlayer();
        if(args[0].equalsIgnoreCase("/tp") && player.hasPermission("core.tp")) {
            event.setCancelled(true);
            if(args.length == 2) {
                Player targetPlayer = player.getServer().getPlayer(args[1]);
                if(targetPlayer == null) {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                } else {
                    player.teleport(targetPlayer.getLocation());
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "You have been teleported to " + ChatColor.translateAlternateColorCodes('&', targetPlayer.getCustomName()));
                }
            } else if(args.length == 3) {
                // Both names are looked up separately. If both are missing, "Player not found." is
                // sent twice, and the teleport runs only when both players exist.
                Player teleportedPlayer = player.getServer().getPlayer(args[1]);
                Player targetPlayer = player.getServer().getPlayer(args[2]);
                if(targetPlayer == null) {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                }
                if(teleportedPlayer == null) {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                }else if(targetPlayer != null && teleportedPlayer != null){
                    teleportedPlayer.teleport(targetPlayer.getLocation());
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "You have teleported "                             + ChatColor.translateAlternateColorCodes('&', teleportedPlayer.getCustomName() + ChatColor.LIGHT_PURPLE + " to "                + ChatColor.translateAlternateColorCodes('&', targetPlayer.getCustomName())));

                }
            }

            // "/tp" alone has length 1 and gets the usage line. Four or more parts get "Invalid
            // syntax!".
            if(args.length > 3) {
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
            }
            if(args.length < 2) {
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Usage: /tp <player> or /tp <player> <player>.");
            }
        }
    }
}
