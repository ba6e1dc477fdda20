/*
 * Runs a sign-based chest shop: when a player right-clicks a wall sign fixed to a chest, the
 * sign's four lines are read as shop type, item material name, item amount, and price with a
 * trailing currency letter. After checking these, the handler confirms that the chest holds enough
 * matching items, that the player holds enough diamonds, gold ingots or iron ingots, and that the
 * player has the shop permission. It then moves the payment into the chest and the items into the
 * player. Anything that does not fit in either inventory is dropped on the ground through the
 * leftover helper.
 */
package xyz.jaltaza.xenon.coreshops;

import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerListener implements Listener {
	/**
	 * Registers itself with the plugin's manager when constructed, so building the listener is
	 * enough to start receiving interact events.
	 */
	public PlayerListener(Main plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Turns a non-number into -1, which the caller's range checks reject in the same way as a real
	 * negative value.
	 */
	private static int parseCount(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Takes the map of stacks that addItem could not fit and drops each one at the given location,
	 * so overflow is never lost.
	 */
	private static void dropLeftovers(Map<Integer, ItemStack> leftovers, Location location) {
		for (ItemStack leftover : leftovers.values()) {
			location.getWorld().dropItem(location, leftover);
		}
	}

	/**
	 * Only right-clicks on wall signs are handled; every failed shape check returns silently, and
	 * only the purchase checks send the player an error message.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player player = event.getPlayer();
		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {

			if (event.getClickedBlock().getType() == Material.WALL_SIGN) {

				Block block = event.getClickedBlock();

				Sign sign = (Sign) event.getClickedBlock().getState();

				org.bukkit.material.Sign signMaterial = (org.bukkit.material.Sign) block.getState().getData();

				String signtype = sign.getLine(0).toString();

				// The sign's material data gives the face it hangs on, which leads to the block
				// behind it.
				Block attachedBlock = block.getRelative(signMaterial.getAttachedFace());

				if (!(attachedBlock.getLocation().getBlock().getState() instanceof Chest)) {
					return;
				}

				Chest chest = (Chest) attachedBlock.getLocation().getBlock().getState();

				String price = sign.getLine(3);

				// An empty price line is rejected here, so the substring below always has a length
				// of at least zero.
				if (price.isEmpty()) {
					return;
				}

				// Strips the last character, which is the currency letter, so "12D" gives "12"; a
				// bare "D" gives "", which parseCount turns into -1.
				String priceValue = sign.getLine(3).toString().substring(0, sign.getLine(3).toString().length() - 1);

				String ammount = sign.getLine(2).toString();

				if (parseCount(priceValue) < 0 || parseCount(ammount) < 1
						|| Material.getMaterial(sign.getLine(1)) == null) {
					return;
				}

				// Because everything except the last character must parse as an integer, only that
				// last letter can match D, G or I, so at most one of the three branches runs. Any
				// other letter does nothing.
				if (price.contains("D")) {

					Material currency = Material.DIAMOND;

					// contains counts every stack of the material, while containsAtLeast counts
					// only stacks similar to the first one. The second check matters because the
					// stack given out copies that first stack's durability and meta, and
					// removeItem only takes similar items.
					if (signtype.equals("[Buying]")
							&& attachedBlock.getType().toString().equals("CHEST")
							&& chest.getInventory().contains(Material.getMaterial(sign.getLine(1)),
									Integer.parseInt(sign.getLine(2).toString()))
							&& chest.getInventory().containsAtLeast(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))),
									Integer.parseInt(sign.getLine(2).toString()))
							&& player.getInventory().contains(currency, Integer.parseInt(priceValue))
							&& player.hasPermission("core.dshop.use")) {
						// The payment is taken before the chest's stock is touched; leftover coins
						// that do not fit in the chest drop at the chest.
						player.getInventory().removeItem(
								new ItemStack(currency, Integer.parseInt(priceValue)));

						dropLeftovers(chest.getInventory()
								.addItem(new ItemStack(currency, Integer.parseInt(priceValue))), attachedBlock.getLocation());

						if (!sign.getLine(1).isEmpty()) {

							// The stack is built from the first matching slot so that durability
							// and item meta, for example enchantments or names, carry over to what
							// the player receives.
							ItemStack chestStack = chest.getInventory()
									.getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1).toString())));

							ItemMeta chestStackMeta = chestStack.getItemMeta();

							Material givenItem = Material.getMaterial(sign.getLine(1).toString());

							ItemStack givenItemStack = new ItemStack(givenItem, Integer.parseInt(ammount), chestStack.getDurability());

							givenItemStack.setItemMeta(chestStackMeta);

							// Removing a stack equal to the one being handed over takes exactly
							// that many similar items, which the containsAtLeast check above has
							// already guaranteed.
							chest.getInventory().removeItem(givenItemStack);

							dropLeftovers(player.getInventory().addItem(givenItemStack), player.getLocation());

							player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2)
									+ " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");

						} else {
							player.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.GOLD + "Invalid sign!");
						}

					} else {
						player.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.GOLD
								+ "Chest is out of item or you don't have enough money.");
					}

				}

				// This is the same flow as the diamond branch, with gold ingots as the currency
				// and the same permission.
				if (price.contains("G")) {

					Material currency = Material.GOLD_INGOT;

					if (signtype.equals("[Buying]")
							&& attachedBlock.getType().toString().equals("CHEST")
							&& chest.getInventory().contains(Material.getMaterial(sign.getLine(1)),
									Integer.parseInt(sign.getLine(2).toString()))
							&& chest.getInventory().containsAtLeast(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))),
									Integer.parseInt(sign.getLine(2).toString()))
							&& player.getInventory().contains(currency, Integer.parseInt(priceValue))
							&& player.hasPermission("core.dshop.use")) {
						player.getInventory().removeItem(
								new ItemStack(currency, Integer.parseInt(priceValue)));

						dropLeftovers(chest.getInventory()
								.addItem(new ItemStack(currency, Integer.parseInt(priceValue))), attachedBlock.getLocation());

						if (!sign.getLine(1).isEmpty()) {

							ItemStack chestStack = chest.getInventory()
									.getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1).toString())));

							ItemMeta chestStackMeta = chestStack.getItemMeta();

							Material givenItem = Material.getMaterial(sign.getLine(1).toString());

							ItemStack givenItemStack = new ItemStack(givenItem, Integer.parseInt(ammount), chestStack.getDurability());

							givenItemStack.setItemMeta(chestStackMeta);

							chest.getInventory().removeItem(givenItemStack);

							dropLeftovers(player.getInventory().addItem(givenItemStack), player.getLocation());

							player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2)
									+ " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");

						} else {
							player.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.GOLD + "Invalid sign!");
						}

					} else {
						player.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.GOLD
								+ "Chest is out of item or you don't have enough money.");
					}

				}

				// This is the same flow again, with iron ingots paid; a sign such as "8I" with
				// "[Buying]" on its first line takes eight iron ingots.
				if (price.contains("I")) {

					Material currency = Material.IRON_INGOT;

					if (signtype.equals("[Buying]")
							&& attachedBlock.getType().toString().equals("CHEST")
							&& chest.getInventory().contains(Material.getMaterial(sign.getLine(1)),
									Integer.parseInt(sign.getLine(2).toString()))
							&& chest.getInventory().containsAtLeast(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))),
									Integer.parseInt(sign.getLine(2).toString()))
							&& player.getInventory().contains(currency, Integer.parseInt(priceValue))
							&& player.hasPermission("core.dshop.use")) {
						player.getInventory().removeItem(
								new ItemStack(currency, Integer.parseInt(priceValue)));

						dropLeftovers(chest.getInventory()
								.addItem(new ItemStack(currency, Integer.parseInt(priceValue))), attachedBlock.getLocation());

						if (!sign.getLine(1).isEmpty()) {

							ItemStack chestStack = chest.getInventory()
									.getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1).toString())));

							ItemMeta chestStackMeta = chestStack.getItemMeta();

							Material givenItem = Material.getMaterial(sign.getLine(1).toString());

							ItemStack givenItemStack = new ItemStack(givenItem, Integer.parseInt(ammount), chestStack.getDurability());

							givenItemStack.setItemMeta(chestStackMeta);

							chest.getInventory().removeItem(givenItemStack);

							dropLeftovers(player.getInventory().addItem(givenItemStack), player.getLocation());

							player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2)
									+ " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");

						} else {
							player.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.GOLD + "Invalid sign!");
						}

					} else {
						player.sendMessage(ChatColor.RED + "ERROR: " + ChatColor.GOLD
								+ "Chest is out of item or you don't have enough money.");
					}

				}

			}
		}
	}
}
