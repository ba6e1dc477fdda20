/*
 * Handles player events for the plugin: join and kick announcements, chat formatting, tab-list
 * names with ping, a replacement `/tp`, and command signs. The player's custom name is the
 * nickname that join, chat, `/tp` and tab-list output display. The tab-list ping is read from the
 * CraftBukkit v1_11_R1 player handle.
 */
package xyz.jaltaza.xenon.core;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerListener implements Listener {

    /**
     * Registering in the constructor means constructing the listener, as `Main.onEnable` does, is
     * enough to activate every handler.
     */
    public PlayerListener(Main plugin) {

        plugin.getServer().getPluginManager().registerEvents(this, plugin);

    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {

        Player p = e.getPlayer();

        // On first join the nickname starts as the display name and the tab entry gets a ping. The
        // join message set here is overwritten unconditionally below.
        if (p.hasPlayedBefore() != true) {
            p.setCustomName(p.getDisplayName());

            e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', "Welcome " + p.getDisplayName() + " to the server!"));
            // Ping is capped at 999 so the tab suffix is at most three digits, e.g. 1500 shows as
            // "999ms".
            int ping = ((CraftPlayer) p).getHandle().ping;
            if (ping > 999) {
                ping = 999;
            }


            p.setPlayerListName(ChatColor.translateAlternateColorCodes('&',p.getCustomName() + " " + ChatColor.GREEN + ping + "ms"));


        }
        // Ensures a nickname exists before the chat, tab-list and `/tp` code call methods on it.
        if (p.getCustomName() == null) {
            p.setCustomName(p.getDisplayName());
        }
        e.setJoinMessage(ChatColor.translateAlternateColorCodes('&', p.getCustomName()+ChatColor.LIGHT_PURPLE + " has joined the game."));
    }


    @EventHandler
    public void kickAnnounce(PlayerKickEvent e) {

        Player p = e.getPlayer();


        String kickedPlayer = p.getDisplayName();


        // Uses the display name, not the nickname.
        Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + "Player " + ChatColor.DARK_RED + kickedPlayer + ChatColor.LIGHT_PURPLE + " has been kicked from the server.");
    }

    @EventHandler
    public void chatSystem(AsyncPlayerChatEvent e) {

        Player p = e.getPlayer();



        // '%' is escaped because the result is used as a format string
        e.setFormat(ChatColor.translateAlternateColorCodes('&',p.getCustomName() + ChatColor.DARK_GRAY+ ": " + ChatColor.WHITE+ChatColor.translateAlternateColorCodes('&', e.getMessage())).replace("%", "%%"));


        // A nickname longer than 24 characters, counted with its raw `&` codes, is reset to the
        // display name and this message is cancelled. For example, a 25-character nick is dropped
        // after one chat attempt.
        if (p.getCustomName().length()>24) {
            p.setCustomName(p.getDisplayName());

            p.sendMessage(ChatColor.LIGHT_PURPLE + "Your nick name is too long!");
            e.setCancelled(true);
        }




    }


    @EventHandler
    public void moveEvent(PlayerMoveEvent e) {

        Player p = e.getPlayer();

        // The tab-list ping is refreshed only inside the move handler, so it goes stale while a
        // player stands still.
        int ping = ((CraftPlayer) p).getHandle().ping;
        if (ping > 999) {
            ping = 999;
        }


        p.setPlayerListName(ChatColor.translateAlternateColorCodes('&',p.getCustomName() + " " + ChatColor.GREEN + ping + "ms"));

    }


    /**
     * At HIGHEST priority this runs after lower-priority handlers. Cancelling stops the server's
     * own `/tp`, but players without `core.tp` fall through to it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void overrideCommand(PlayerCommandPreprocessEvent event) {

        // Splitting on single spaces means a doubled space adds an empty token and changes the
        // argument count.
        String[] args = event.getMessage().split(" ");
        Player p = event.getPlayer();

        if (args[0].equalsIgnoreCase("/tp") && p.hasPermission("core.tp") == true) {
            event.setCancelled(true);
            if (args.length == 2) {

                // Two tokens: the sender teleports to the named player.
                Player targetPlayer = p.getServer().getPlayer(args[1]);
                if (targetPlayer == null) {
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");

                } else {

                    p.teleport(targetPlayer.getLocation());
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "You have been teleported to " +ChatColor.translateAlternateColorCodes('&', targetPlayer.getCustomName()));


                }
            } else if (args.length == 3){

                Player teleportedPlayer = p.getServer().getPlayer(args[1]);
                Player targetPlayer = p.getServer().getPlayer(args[2]);

                // With three tokens and neither player found, "Player not found." is sent twice.
                if (targetPlayer == null)
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");

                if(teleportedPlayer == null) {
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                }
                else if (targetPlayer != null && teleportedPlayer != null){
                    teleportedPlayer.teleport(targetPlayer.getLocation());
                    p.sendMessage(ChatColor.LIGHT_PURPLE + "You have teleported " +ChatColor.translateAlternateColorCodes('&', teleportedPlayer.getCustomName()+ ChatColor.LIGHT_PURPLE+ " to " +ChatColor.translateAlternateColorCodes('&', targetPlayer.getCustomName())));
                }

            }

            if(args.length > 3) {

                p.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");

            }
            // Covers a bare `/tp`; more than three tokens were answered just above.
            if(args.length < 2) {
                p.sendMessage(ChatColor.LIGHT_PURPLE + "Usage: /tp <player> or /tp <player> <player>.");
            }

        }
    }


    @EventHandler
    public void createCommandSign(SignChangeEvent e) {
        Player p = e.getPlayer();
        // Without `core.commandsigns.create`, the first line is replaced so the sign cannot act as
        // a command sign.
        if(!p.hasPermission("core.commandsigns.create")&& e.getLine(0).contains("[CommandSign]")) {
            e.setLine(0, ChatColor.DARK_RED + "NO PERMISSION");
            p.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.BLUE + "You do not have permission to create a Command Sign!");
        }
        else if(p.hasPermission("core.commandsigns.create")&&e.getLine(0).contains("[CommandSign]")) {
            // The colour code is prefixed, but the line still contains "[CommandSign]", so the
            // right-click handler recognises it.
            e.setLine(0, ChatColor.BLUE+e.getLine(0));

            Sign s = (Sign)e.getBlock().getState();



            s.update();
            p.sendMessage(ChatColor.BLUE + "Command Sign has been created!");
        }
    }
    @EventHandler
    public void commandSign (PlayerInteractEvent e) {
        Block b = e.getClickedBlock();
        Player p = e.getPlayer();
        // Any block type whose name contains "sign" qualifies, so standing and wall signs are both
        // handled.
        if(b != null && b.getType().toString().toLowerCase().contains("sign")) {
            Sign s = (Sign) e.getClickedBlock().getState();
            if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
                if(s.getLine(0).contains("[CommandSign]")){
                    if (p.hasPermission("core.commandsigns.use")) {
                        // The second line holds the command, run as typed without a slash. "force"
                        // on the third line gives the player operator status for that one command,
                        // and the `finally` block restores their previous status even if the
                        // command throws.
                        if(s.getLine(2).contains("force")){
                            p.sendMessage(ChatColor.BLUE+"Command Forced!");
                            boolean wasOp = p.isOp();
                            p.setOp(true);
                            try {
                                p.performCommand(s.getLine(1));
                            } finally {
                                p.setOp(wasOp);
                            }


                        }
                        else if(!s.getLine(2).contains("force")) {
                            p.performCommand(s.getLine(1));

                        }
                    }
                    else {
                        p.sendMessage(ChatColor.RED+"ERROR: "+ChatColor.BLUE+"You don't have permission to use signs!");
                    }
                }
            }
        }


    }

}
