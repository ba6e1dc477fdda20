/*
 * Handles a Bukkit plugin's player commands: nicknames, one shared spawn point, per-player homes,
 * game-mode switches, heal, inventory clear, fly toggle, chat clear, freeze and vanish. onEnable
 * registers the event listener and loads the configuration. onCommand then tests the command name
 * against each handler in turn with no early return; the names are distinct, so at most one block
 * runs. Spawn and home positions live in the plugin's config as flat keys, written by setspawn and
 * sethome and read back by spawn and home. Nicknames are kept in the player's custom name, which
 * the other handlers and the listener read as the player's label.
 */
package xyz.jaltaza.xenon;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Main extends JavaPlugin {

    /**
     * Static handle to the running instance, assigned at the end of onEnable and null before then.
     */
    public static Main plugin;

    @Override
    public void onEnable() {
        // Constructing the listener registers it with the plugin manager as a side effect, so the
        // object does not need to be kept.
        new PlayerListener(this);
        // Reads the config file from disk, so getConfig below sees the spawn and home keys saved
        // by earlier runs.
        reloadConfig();
        plugin = this;
    }

    @Override
    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            if (cmd.getName().equalsIgnoreCase("nick")) {
                // Only args[0] is used, so a nickname is a single word and any later arguments are
                // ignored.
                if(args.length == 0) {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Usage: /nick <nickname>");
                } else {
                    player.setCustomName(args[0]);
                    // The & codes are translated only for the tab-list name. The custom name keeps
                    // the raw & form, and each message that shows it translates it again.
                    player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Your nickname has been set!");
                } }
                // The location is stored as top-level keys. "Server Spawn" is written with a fixed
                // value and is not read anywhere in this code.
                if(cmd.getName().equalsIgnoreCase("setspawn")) {
                    getConfig().set("Server Spawn", "Spawn");
                    getConfig().set("WORLD", player.getLocation().getWorld().getName());
                    getConfig().set("X", player.getLocation().getX());
                    getConfig().set("Y", player.getLocation().getY());
                    getConfig().set("Z", player.getLocation().getZ());
                    getConfig().set("PITCH", player.getLocation().getPitch());
                    getConfig().set("YAW", player.getLocation().getYaw());
                    saveConfig();
                    saveConfig();
                player.sendMessage(ChatColor.LIGHT_PURPLE + "Spawnpoint has been set.");
            }
            if (cmd.getName().equalsIgnoreCase("spawn")) {
                // Each value falls back to the player's current world and that world's spawn point
                // when setspawn has never been run.
                World world = Bukkit.getServer().getWorld(getConfig().getString("WORLD", player.getWorld().getName()));
                double x = getConfig().getDouble("X", world.getSpawnLocation().getX());
                double y = getConfig().getDouble("Y", world.getSpawnLocation().getY());
                double z = getConfig().getDouble("Z", world.getSpawnLocation().getZ());
                // Pitch and yaw have no fallback and read as 0.0 when missing. They are cast back
                // to float because Location stores them as floats.
                float pitchFloat = (float) getConfig().getDouble("PITCH");
                float yawFloat = (float) getConfig().getDouble("YAW");
                Location targetLocation = new Location(world, x, y, z);
                targetLocation.setPitch(pitchFloat);
                targetLocation.setYaw(yawFloat);
                player.teleport(targetLocation);
                player.sendMessage(ChatColor.LIGHT_PURPLE + "You have been teleported.");
            }
            // gmc, gms, gma and gmsp share one shape. Exactly one argument targets a named online
            // player, and any other count, including two or more, changes the sender's own mode.
            if(cmd.getName().equalsIgnoreCase("gmc")) {
                if(args.length == 1) {

                    // getPlayer searches online players by name and returns null when none
                    // matches. That null case is reported as "Player not found".
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found");
                    } else if(targetPlayer != null) {
                        targetPlayer.setGameMode(GameMode.CREATIVE);
                        // The target sees who changed their mode through the sender's custom name
                        // with & codes translated. The sender gets no confirmation in this branch.
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                    } } else {
                    player.setGameMode(GameMode.CREATIVE);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated.");
                } }
            if(cmd.getName().equalsIgnoreCase("gms")) {
                if(args.length == 1) {

                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found");
                    } else if(targetPlayer != null) {
                        targetPlayer.setGameMode(GameMode.SURVIVAL);
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                    } } else {
                    player.setGameMode(GameMode.SURVIVAL);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated.");
                } }
            if(cmd.getName().equalsIgnoreCase("gma")) {
                if(args.length == 1) {

                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found");
                    } else if(targetPlayer != null) {
                        targetPlayer.setGameMode(GameMode.ADVENTURE);
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                    } } else {
                    player.setGameMode(GameMode.ADVENTURE);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated.");
                } }
            if(cmd.getName().equalsIgnoreCase("gmsp")) {
                if(args.length == 1) {

                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found");
                    } else if(targetPlayer != null) {
                        targetPlayer.setGameMode(GameMode.SPECTATOR);
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                    } } else {
                    player.setGameMode(GameMode.SPECTATOR);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Your game mode has been updated.");
                } }
            // heal, ci and fly accept zero or one argument; any other count gives "Invalid
            // syntax!".
            if(cmd.getName().equalsIgnoreCase("heal")) {
                if(args.length == 1) {

                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                    } else {
                        // 20 health points is ten full hearts, the default maximum.
                        targetPlayer.setHealth(20);
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "You have been healed by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                    }
                } else if(args.length == 0) {
                    player.setHealth(20);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "You have been healed.");
                } else {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
                }
            }
            if(cmd.getName().equalsIgnoreCase("ci")) {
                if(args.length == 1) {

                    Player targetPlayer = player.getServer().getPlayer(args[0]);

                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                    } else {
                        targetPlayer.getInventory().clear();
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "Your inventory has been cleared by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Their inventory has been cleared.");

                    }
                } else if(args.length == 0) {
                    player.getInventory().clear();
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Your inventory has been cleared.");
                } else {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
                }
            }
            if(cmd.getName().equalsIgnoreCase("fly")) {
                // Targeting another player requires the core.fly.others permission. Without it, a
                // single name fails this test and also the zero-argument test, so the player gets
                // "Invalid syntax!".
                if(args.length == 1 && player.hasPermission("core.fly.others")) {

                    Player targetPlayer = player.getServer().getPlayer(args[0]);

                    if(targetPlayer == null) {
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player not found.");
                    } else {
                        // Flips the allow-flight flag instead of setting a fixed value, so running
                        // the command twice restores the earlier state.
                        targetPlayer.setAllowFlight(!targetPlayer.getAllowFlight());
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "fly has been toggled by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "fly has been toggled for " + ChatColor.translateAlternateColorCodes('&', targetPlayer.getCustomName()));

                    }
                } else if(args.length == 0) {
                    player.setAllowFlight(!player.getAllowFlight());
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "fly has been toggled.");
                } else {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
                }
            }

            if(cmd.getName().equalsIgnoreCase("cc")) {
                // 100 empty broadcasts push earlier lines out of every client's visible chat
                // before the notice is shown.
                for(int i = 0; i < 100; i++) {
                    Bukkit.broadcastMessage("");
                }
                Bukkit.broadcastMessage(ChatColor.LIGHT_PURPLE + "Chat has been cleared by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
            }

            // Each home key is the player's UUID, a space, then the field name, so every player
            // has a separate set. "Home Owner" is one shared key that is overwritten by whoever
            // last ran sethome.
            if(cmd.getName().equalsIgnoreCase("sethome")) {
                if(args.length == 0) {

                    Location playerHome = player.getLocation();
                    getConfig().set("Home Owner", player.getDisplayName());
                    getConfig().set(player.getUniqueId() + " homeWorld", playerHome.getWorld().getName());
                    getConfig().set(player.getUniqueId() + " homeX", playerHome.getX());
                    getConfig().set(player.getUniqueId() + " homeY", playerHome.getY());
                    getConfig().set(player.getUniqueId() + " homeZ", playerHome.getZ());
                    getConfig().set(player.getUniqueId() + " homePitch", playerHome.getPitch());
                    getConfig().set(player.getUniqueId() + " homeYaw", playerHome.getYaw());
                    saveConfig();
                    saveConfig();

                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Home has been set.");
                } else {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
                }
            }
            if(cmd.getName().equalsIgnoreCase("home")) {
                if(args.length == 0) {
                    // Only the world has a fallback. If sethome was never run, the coordinates,
                    // yaw and pitch all read as 0.0 in the player's current world.
                    World world = Bukkit.getServer().getWorld(getConfig().getString(player.getUniqueId() + " homeWorld", player.getWorld().getName()));
                    double homeX = getConfig().getDouble(player.getUniqueId() + " homeX");
                    double homeY = getConfig().getDouble(player.getUniqueId() + " homeY");
                    double homeZ = getConfig().getDouble(player.getUniqueId() + " homeZ");
                    float yawFloat = (float) getConfig().getDouble(player.getUniqueId() + " homeYaw");
                    float pitchFloat = (float) getConfig().getDouble(player.getUniqueId() + " homePitch");
                    Location targetLocation = new Location(world, homeX, homeY, homeZ);
                    targetLocation.setYaw(yawFloat);
                    targetLocation.setPitch(pitchFloat);
                    player.teleport(targetLocation);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "You have been teleported.");
                } else {
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
                }
            }
            // A walk speed of 0 marks a player as frozen. Freezing sets both walk and fly speed to
            // 0, which stops flying players too, and unfreezing sets both to 0.2. Exactly one
            // argument naming an online player is required; any other input gives "Invalid
            // syntax!".
            if(cmd.getName().equalsIgnoreCase("freeze")){
                if(args.length == 1 && player.getServer().getPlayer(args[0]) != null){
                    Player targetPlayer = player.getServer().getPlayer(args[0]);
                    if(targetPlayer.getWalkSpeed() == 0) {
                        targetPlayer.setWalkSpeed(0.2F);
                        targetPlayer.setFlySpeed(0.2F);
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "You were unfrozen by " + ChatColor.translateAlternateColorCodes('&', player.getDisplayName()));
                    }else if(targetPlayer.getWalkSpeed() != 0) {
                        targetPlayer.setWalkSpeed(0);
                        targetPlayer.setFlySpeed(0);
                        targetPlayer.sendMessage(ChatColor.LIGHT_PURPLE + "You were frozen by " + ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "Player has been frozen.");
                    }} else{
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Invalid syntax!");
                }
            }

            if(cmd.getName().equalsIgnoreCase("vanish")) {
                // Vanish state is read from whether the player has the invisibility effect, so
                // invisibility gained in any other way also counts as vanished and is removed by
                // this toggle.
                if(player.hasPotionEffect(PotionEffectType.INVISIBILITY)){
                    player.removePotionEffect(PotionEffectType.INVISIBILITY);
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Vanish has been disabled.");
                } else if(!player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {
                    // The duration is in ticks: at 20 ticks per second, 1728000 ticks is 86400
                    // seconds, which is one day. Amplifier 1 is effect level II.
                    player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1728000, 1));
                    player.sendMessage(ChatColor.LIGHT_PURPLE + "Vanish has been enabled.");
                }
            }

        } else {sender.sendMessage("Command may only be executed by player."); }
        return true;
    }
}
