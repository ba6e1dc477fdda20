/*
 * Bukkit plugin entry point that sets up the listener and config when enabled and runs a set of
 * player-only admin commands from one `onCommand` method. Each command is a separate `if` on the
 * command name, compared case-insensitively. A spawn point and per-player homes are stored as flat
 * keys in the plugin config and read back by `spawn` and `home`. Nicknames are kept in the
 * player's custom name, with `&` colour codes translated wherever they are shown.
 */
package xyz.jaltaza.xenon.core;

import java.util.HashMap;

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

public class Main extends JavaPlugin{
	/**
	 * Set during `onEnable`, so it stays null until the plugin is enabled.
	 */
	public static Main plugin;


	@Override
	public void onEnable(){
		//Instansiate listener.
		new PlayerListener(this);
		// Loads the config file from disk before any command reads spawn or home keys from it.
		reloadConfig();
		plugin = this;



		}

	@Override
	public void onDisable(){

	}

	public static HashMap <Player, Player> tpa = new HashMap<>();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console and other non-player senders skip every command and get the message in the final
		// `else` branch.
		if (sender instanceof Player) {
			Player player = (Player) sender;
			// These are independent `if` blocks, not `else if`, so the command name is tested
			// against every branch.
			if (cmd.getName().equalsIgnoreCase("nick")) {

				if(args.length == 0) {
					player.sendMessage(ChatColor.BLUE + "Usage: /nick <nickname>");
				}

				else {

					// Only the first argument is used, so extra words are ignored. The raw text
					// keeps its `&` codes, and colours are translated only where the name is
					// displayed.
					player.setCustomName(args[0]);
					player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
					player.sendMessage(ChatColor.BLUE + "Your nickname has been set!");

				}

			}
			if (cmd.getName().equalsIgnoreCase("setspawn")) {

				// One spawn is stored under fixed top-level keys, so each `/setspawn` overwrites
				// the previous one.
				getConfig().set("Server Spawn", "Spawn");
				getConfig().set("WORLD", player.getLocation().getWorld().getName());
				getConfig().set("X", player.getLocation().getX());
				getConfig().set("Y", player.getLocation().getY());
				getConfig().set("Z", player.getLocation().getZ());
				getConfig().set("PITCH", player.getLocation().getPitch());
				getConfig().set("YAW", player.getLocation().getYaw());
				saveConfig();
				saveConfig();

				player.sendMessage(ChatColor.BLUE + "Spawnpoint has been set.");

			}
			if (cmd.getName().equalsIgnoreCase("spawn")) {

				// If no spawn was ever saved, the world defaults to the player's current world and
				// X/Y/Z default to that world's spawn location.
				World world = Bukkit.getServer().getWorld(getConfig().getString("WORLD", player.getWorld().getName()));
				double x = getConfig().getDouble("X", world.getSpawnLocation().getX());
				double y = getConfig().getDouble("Y", world.getSpawnLocation().getY());
				double z = getConfig().getDouble("Z", world.getSpawnLocation().getZ());
				// Pitch and yaw fall back to 0 when unset, because `getDouble` returns 0.0 for a
				// missing key.
				float pitch = (float) getConfig().getDouble("PITCH");
				float yaw = (float) getConfig().getDouble("YAW");
				Location loc = new Location(world, x, y, z);
				loc.setPitch(pitch);
				loc.setYaw(yaw);


				player.teleport(loc);
				player.sendMessage(ChatColor.BLUE + "You have been teleported.");

			}

			// With exactly one argument the named online player is changed. Zero, two or more
			// arguments change the sender instead.
			if (cmd.getName().equalsIgnoreCase("gmc")) {

				if(args.length == 1) {

					Player gmc2 = player.getServer().getPlayer(args[0]);
					if(gmc2 == null) {

						player.sendMessage(ChatColor.BLUE + "Player not found");
					}
					else if(gmc2 != null) {
						gmc2.setGameMode(GameMode.CREATIVE);
						// The sender's custom name is shown with its `&` colour codes translated.
						gmc2.sendMessage(ChatColor.BLUE + "Your game mode has been updated by "+ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
					}

				}
				else {

					player.setGameMode(GameMode.CREATIVE);
					player.sendMessage(ChatColor.BLUE + "Your game mode has been updated.");
				}

			}
			// Same pattern as `gmc`, but sets SURVIVAL.
			if (cmd.getName().equalsIgnoreCase("gms")) {

				if(args.length == 1) {

					Player gms2 = player.getServer().getPlayer(args[0]);
					if(gms2 == null) {

						player.sendMessage(ChatColor.BLUE + "Player not found");
					}
					else if(gms2 != null) {
						gms2.setGameMode(GameMode.SURVIVAL);
						gms2.sendMessage(ChatColor.BLUE + "Your game mode has been updated by "+ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
					}

				}
				else {

					player.setGameMode(GameMode.SURVIVAL);
					player.sendMessage(ChatColor.BLUE + "Your game mode has been updated.");
				}

			}

			// Same pattern as `gmc`, but sets ADVENTURE.
			if (cmd.getName().equalsIgnoreCase("gma")) {

				if(args.length == 1) {

					Player gma2 = player.getServer().getPlayer(args[0]);
					if(gma2 == null) {

						player.sendMessage(ChatColor.BLUE + "Player not found");
					}
					else if(gma2 != null) {
						gma2.setGameMode(GameMode.ADVENTURE);
						gma2.sendMessage(ChatColor.BLUE + "Your game mode has been updated by "+ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
					}

				}
				else {

					player.setGameMode(GameMode.ADVENTURE);
					player.sendMessage(ChatColor.BLUE + "Your game mode has been updated.");
				}

			}

			// Same pattern as `gmc`, but sets SPECTATOR.
			if (cmd.getName().equalsIgnoreCase("gmsp")) {

				if(args.length == 1) {

					Player gmsp2 = player.getServer().getPlayer(args[0]);
					if(gmsp2 == null) {

						player.sendMessage(ChatColor.BLUE + "Player not found");
					}
					else if(gmsp2 != null) {
						gmsp2.setGameMode(GameMode.SPECTATOR);
						gmsp2.sendMessage(ChatColor.BLUE + "Your game mode has been updated by "+ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
					}
				}
				else {

					player.setGameMode(GameMode.SPECTATOR);
					player.sendMessage(ChatColor.BLUE + "Your game mode has been updated.");
				}

			}

			// Unlike the game-mode commands, only zero or one argument is accepted here; more
			// arguments get "Invalid syntax!".
			if (cmd.getName().equalsIgnoreCase("heal")) {

				if(args.length == 1) {

					Player heal2 = player.getServer().getPlayer(args[0]);
					if(heal2 == null) {

						player.sendMessage(ChatColor.BLUE + "Player not found.");
					}

					else {
						// 20 health points is ten hearts.
						heal2.setHealth(20);
						heal2.sendMessage(ChatColor.BLUE + "You have been healed by " +ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
					}

				}

				else if(args.length == 0) {

					player.setHealth(20);
					player.sendMessage(ChatColor.BLUE + "You have been healed.");

				}
				else {

					player.sendMessage(ChatColor.BLUE + "Invalid syntax!");
				}

			}

			if (cmd.getName().equalsIgnoreCase("ci")) {

				if(args.length == 1) {

					Player ci2 = player.getServer().getPlayer(args[0]);

					if(ci2 == null) {

						player.sendMessage(ChatColor.BLUE + "Player not found.");
					}
					else {
						ci2.getInventory().clear();
						ci2.sendMessage(ChatColor.BLUE+"Your inventory has been cleared by "+ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
						player.sendMessage(ChatColor.BLUE+"Their inventory has been cleared.");
					}
				}

				else if(args.length == 0){
					player.getInventory().clear();
					player.sendMessage(ChatColor.BLUE+"Your inventory has been cleared.");
				}
				else {
					player.sendMessage(ChatColor.BLUE + "Invalid syntax!");
				}
			}

			if(cmd.getName().equalsIgnoreCase("fly")) {

				// A single argument without `core.fly.others` falls through to the final `else`,
				// because `args.length` is not 0. For example, `/fly Bob` from an unpermitted
				// player replies "Invalid syntax!".
				if(args.length == 1 && player.hasPermission("core.fly.others")) {

					Player fly2 = player.getServer().getPlayer(args[0]);

					if(fly2 == null) {
						player.sendMessage(ChatColor.BLUE + "Player not found.");

					}
					else {

						// Toggles whether flight is allowed rather than setting it, so running the
						// command twice restores the original state.
						fly2.setAllowFlight(!fly2.getAllowFlight());

						fly2.sendMessage(ChatColor.BLUE + "fly has been toggled by "+ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
						player.sendMessage(ChatColor.BLUE + "fly has been toggled for "+ChatColor.translateAlternateColorCodes('&', fly2.getCustomName()));
					}

				}
				else if(args.length == 0) {

					player.setAllowFlight(!player.getAllowFlight());
					player.sendMessage(ChatColor.BLUE + "fly has been toggled.");
				}
				else {
					player.sendMessage(ChatColor.BLUE + "Invalid syntax!");

				}

			}

			if(cmd.getName().equalsIgnoreCase("cc")) {
				// 100 blank broadcasts push earlier messages out of each client's visible chat
				// area.
				for(int i = 0; i < 100; i++) {

					Bukkit.broadcastMessage("");
				}

				Bukkit.broadcastMessage(ChatColor.BLUE + "Chat has been cleared by " +ChatColor.translateAlternateColorCodes('&', player.getCustomName()));
			}

			if(cmd.getName().equalsIgnoreCase("sethome")) {
				if(args.length == 0) {
					Location l = player.getLocation();

					// This single key holds only the most recent setter's name. The location keys
					// are prefixed with the player's UUID, e.g. "<uuid> homeX", so each player
					// keeps their own home.
					getConfig().set("Home Owner", player.getDisplayName());
					getConfig().set(player.getUniqueId() + " home World", l.getWorld().getName());
					getConfig().set(player.getUniqueId() + " homeX", l.getX());
					getConfig().set(player.getUniqueId() + " homeY", l.getY());
					getConfig().set(player.getUniqueId() + " homeZ", l.getZ());
					getConfig().set(player.getUniqueId() + " homePitch", l.getPitch());
					getConfig().set(player.getUniqueId() + " homeYaw", l.getYaw());
					saveConfig();
					saveConfig();

					player.sendMessage(ChatColor.BLUE + "Home has been set.");

				}
				else {

					player.sendMessage(ChatColor.BLUE + "Invalid syntax!");
				}

			}
			if(cmd.getName().equalsIgnoreCase("home")) {
				if(args.length == 0) {

					// A missing world key yields "", and no world has that name, so `world` is
					// null and the player is told no home is set.
					World world = Bukkit.getWorld(getConfig().getString(player.getUniqueId() + " home World", ""));
					// Missing coordinates default to 0.0.
					double x = getConfig().getDouble(player.getUniqueId() + " homeX");
					double y = getConfig().getDouble(player.getUniqueId() + " homeY");
					double z = getConfig().getDouble(player.getUniqueId() + " homeZ");

					float yaw = (float) getConfig().getDouble(player.getUniqueId() + " homeYaw");
					float pitch = (float) getConfig().getDouble(player.getUniqueId() + " homePitch");
					Location l = new Location(world, x, y, z);
					l.setYaw(yaw);
					l.setPitch(pitch);
					// The `Location` is built before this check, but it is only used for
					// teleporting when the world resolved.
					if (world == null) {

						player.sendMessage(ChatColor.BLUE + "You have not set a home.");
					}
					else if(world != null) {
						player.teleport(l);
						player.sendMessage(ChatColor.BLUE + "You have been teleported.");
					}
					else {
						player.sendMessage(ChatColor.BLUE + "Invalid syntax!");
					}


				}
			}

			// A walk speed of exactly 0 marks a frozen player. Any other value is treated as not
			// frozen, so the command toggles between the two states.
			if(cmd.getName().equalsIgnoreCase("freeze")) {

				// The target must be online, or the command replies "Invalid syntax!".
				if(args.length == 1 &&player.getServer().getPlayer(args[0]) != null) {

					Player freeze2 = player.getServer().getPlayer(args[0]);

					if(freeze2.getWalkSpeed() == 0.0F) {

						// Unfreezing sets both walk and fly speed to 0.2, whatever they were
						// before the player was frozen.
						freeze2.setWalkSpeed(0.2F);
						freeze2.setFlySpeed(0.2F);
						freeze2.sendMessage(ChatColor.BLUE+"You were unfrozen by "+ ChatColor.translateAlternateColorCodes('&',player.getDisplayName()));
					}
					else if(freeze2.getWalkSpeed() != 0.0F) {

						freeze2.setWalkSpeed(0.0F);
						freeze2.setFlySpeed(0.0F);
						freeze2.sendMessage(ChatColor.BLUE+"You were frozen by "+ ChatColor.translateAlternateColorCodes('&',player.getCustomName()));
						player.sendMessage(ChatColor.BLUE + "Player has been frozen.");

					}
				}
				else {

					player.sendMessage(ChatColor.BLUE + "Invalid syntax!");
				}
			}

			if(cmd.getName().equalsIgnoreCase("vanish")) {

				// Vanish is done with an invisibility potion effect, so removing that effect by
				// any means also ends vanish.
				if(player.hasPotionEffect(PotionEffectType.INVISIBILITY)) {

					player.removePotionEffect(PotionEffectType.INVISIBILITY);
					player.sendMessage(ChatColor.BLUE + "Vanish has been disabled.");
				}
				else if(player.hasPotionEffect(PotionEffectType.INVISIBILITY) == false){

					// 1728000 ticks at 20 ticks per second is 86400 seconds, i.e. 24 hours. An
					// amplifier of 1 is effect level II.
					player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 1728000, 1));
					player.sendMessage(ChatColor.BLUE + "Vanish has been enabled.");
				}

			}

			if(cmd.getName().equalsIgnoreCase("worldname")) {

				player.sendMessage(ChatColor.DARK_AQUA + player.getWorld().getName());
			}

			if(cmd.getName().equalsIgnoreCase("playerinfo")) {

				if(args.length == 1&&player.getServer().getPlayer(args[0]) != null) {
					Player info = player.getServer().getPlayer(args[0]);

					// The `int` cast truncates toward zero, so X = -3.7 prints as -3, not -4.
					int X = (int) info.getLocation().getX();
					int Y = (int) info.getLocation().getY();
					int Z = (int) info.getLocation().getZ();


					player.sendMessage(ChatColor.BLUE + "Player Info: ");
					player.sendMessage(ChatColor.BLUE + "Name: " + ChatColor.translateAlternateColorCodes('&', info.getCustomName()));
					// Prints the player's socket address, IP and port, via `toString`.
					player.sendMessage(ChatColor.BLUE + "Ip: " + ChatColor.DARK_AQUA+info.getAddress().toString());
					player.sendMessage(ChatColor.BLUE + "Gamemode: " +ChatColor.DARK_AQUA+ info.getGameMode().name().toLowerCase());
					player.sendMessage(ChatColor.BLUE + "Location: " +ChatColor.DARK_AQUA+ info.getLocation().getWorld().getName()+", "+X+", "+Y+", "+Z);
					// Reports the type of the block containing the player's location, i.e. the one
					// at their feet position.
					player.sendMessage(ChatColor.BLUE + "Standing on: " + ChatColor.DARK_AQUA+ info.getLocation().getBlock().getType());
					player.sendMessage(ChatColor.BLUE + "Flight enabled: " + ChatColor.DARK_AQUA+ info.getAllowFlight());
					player.sendMessage(ChatColor.BLUE + "isFlying: " + ChatColor.DARK_AQUA+ info.isFlying());




					player.sendMessage(ChatColor.BLUE + "Item held: " + ChatColor.DARK_AQUA+ info.getInventory().getItemInMainHand().getType());


				}
				else player.sendMessage(ChatColor.BLUE + "Usage: /playerinfo <player>");
			}
			// Matches `/serverinfo` in any case, because of `equalsIgnoreCase`.
			if(cmd.getName().equalsIgnoreCase("serverInfo")) {

				// Byte counts are integer-divided by 1048576, e.g. 2147483648 bytes shows as 2048.
				int mb = 1024*1024;

				Runtime runtime = Runtime.getRuntime();

				// `maxMemory` is the heap limit the JVM may grow to. `totalMemory` is what is
				// currently reserved, and `freeMemory` is the unused part of that.
				player.sendMessage(ChatColor.BLUE + "Total JVM ram: "+ ChatColor.DARK_AQUA+ runtime.maxMemory()/mb);
				player.sendMessage(ChatColor.BLUE + "Allocated ram: "+ ChatColor.DARK_AQUA+ runtime.totalMemory()/mb);
				player.sendMessage(ChatColor.BLUE + "Free allocated ram: "+ChatColor.DARK_AQUA + runtime.freeMemory()/mb);
				player.sendMessage(ChatColor.BLUE + "Operating system name: "+ChatColor.DARK_AQUA + System.getProperty("os.name"));
				player.sendMessage(ChatColor.BLUE + "Processing cores: "+ChatColor.DARK_AQUA + runtime.availableProcessors());
				// Any value of `sun.arch.data.model` that does not contain "64" is reported as
				// x32.
				if(System.getProperty("sun.arch.data.model").contains("64"))

					player.sendMessage(ChatColor.BLUE + "CPU arch: "+ChatColor.DARK_AQUA +"x64");

				else player.sendMessage(ChatColor.BLUE + "CPU arch: "+ChatColor.DARK_AQUA +"x32");






			}
			// Shows only the three memory lines of `serverInfo`.
			if(cmd.getName().equalsIgnoreCase("lag")) {

				int mb = 1024*1024;

				Runtime runtime = Runtime.getRuntime();

				player.sendMessage(ChatColor.BLUE + "Total JVM ram: "+ ChatColor.DARK_AQUA+ runtime.maxMemory()/mb);
				player.sendMessage(ChatColor.BLUE + "Allocated ram: "+ ChatColor.DARK_AQUA+ runtime.totalMemory()/mb);
				player.sendMessage(ChatColor.BLUE + "Free allocated ram: "+ChatColor.DARK_AQUA + runtime.freeMemory()/mb);
			}

		} else {
			sender.sendMessage("Command may only be executed by player.");
		}
		// Always returns true, so Bukkit never shows the command's usage text, even after an
		// "Invalid syntax!" reply.
		return true;
	}


}
