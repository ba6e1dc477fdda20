/*
 * Runs sign shops: a right-click on a wall sign hanging on a chest is treated as a purchase when
 * the sign's first line is "[Buying]", its second a material name, its third a quantity and its
 * fourth a price in diamonds. The click handler checks the sign, the chest stock, the buyer's
 * diamonds and a permission, then moves the diamonds into the chest and the goods into the player.
 * Anything either inventory cannot hold goes through dropLeftovers and lands on the ground. The
 * constructor registers the listener with the plugin, so creating the object is enough to make it
 * active.
 */
package xyz.jaltaza.xenon.coreshops;

import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PlayerListener implements Listener {
    /**
     * Registration happens here, so every instance created starts receiving interact events.
     */
    public PlayerListener(Main plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // For this action the clicked block is present, so the getType call on the next line is
        // reached only with a block.
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            // Only wall signs count; standing signs are ignored, and this is what lets the next
            // lines cast the state to a sign and ask it for an attached face.
            if (event.getClickedBlock().getType() == Material.WALL_SIGN) {
                Block block = event.getClickedBlock();
                org.bukkit.block.Sign sign = (org.bukkit.block.Sign) event.getClickedBlock().getState();
                org.bukkit.material.Sign signMaterial = (org.bukkit.material.Sign) block.getState().getData();
                String signtype = sign.getLine(0).toString();
                // The attached face points to the block the sign hangs on, which must be the shop
                // chest.
                Block attachedBlock = block.getRelative(signMaterial.getAttachedFace());
                // Signs not attached to a chest are not shops
                if (!(attachedBlock.getLocation().getBlock().getState() instanceof Chest)) {
                    return;
                }
                // This chest state is the one whose inventory receives the payment and gives up
                // the goods below.
                Chest chest = (Chest) attachedBlock.getLocation().getBlock().getState();
                // hasValidTerms must stay ahead of the parseInt checks; && short-circuits, so
                // a non-numeric quantity or price returns false here instead of throwing.
                if (signtype.equals("[Buying]")
                    && attachedBlock.getType().toString().equals("CHEST")
                    && hasValidTerms(sign)
                    && chest.getInventory().contains(Material.getMaterial(sign.getLine(1)), Integer.parseInt(sign.getLine(2).toString()))
                    && (sign.getLine(1).matches("POTION|SPLASH_POTION|ENCHANTED_BOOK") || chest.getInventory().containsAtLeast(new ItemStack(Material.getMaterial(sign.getLine(1)), 1), Integer.parseInt(sign.getLine(2))))
                    && player.getInventory().contains(Material.DIAMOND, Integer.parseInt(sign.getLine(3).toString()))
                &&player.hasPermission("core.dshop.use")) {
                    sign.getLine(3).replace("D", "");
                    // Payment goes from player to chest first; whatever the chest cannot hold is
                    // dropped at the chest rather than lost.
                    player.getInventory().removeItem(new ItemStack(Material.DIAMOND, Integer.parseInt(sign.getLine(3))));
                    dropLeftovers(chest.getInventory().addItem(new ItemStack(Material.DIAMOND, Integer.parseInt(sign.getLine(3)))), attachedBlock.getLocation());
                    if (sign.getLine(1).equals("POTION")){
                        // These items are handed over as whole chest stacks, the first matching one
                        // until the quantity is reached, not as a new ItemStack, so their item data
                        // (effects, enchantments) travels with them.
                        for (int handedOver = 0; handedOver < Integer.parseInt(sign.getLine(2)); ) {
                            // Each pass adds the size of the chest's first matching stack, hands
                            // that stack to the player and then removes it. For a quantity of 3
                            // with single potions this makes three passes, each finding the next
                            // stack through first().
                            handedOver += chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))).getAmount();
                            dropLeftovers(player.getInventory().addItem(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1))))), player.getLocation());
                            chest.getInventory().removeItem(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))));
                        }
                        player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2) + " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");
                    }
                    else if (sign.getLine(1).equals("SPLASH_POTION")){
                        // Same stack-by-stack hand-over as the potion branch, for splash potions.
                        for (int handedOver = 0; handedOver < Integer.parseInt(sign.getLine(2)); ) {
                            handedOver += chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))).getAmount();
                            dropLeftovers(player.getInventory().addItem(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1))))), player.getLocation());
                            chest.getInventory().removeItem(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))));
                        }
                        player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2) + " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");
                    }
                    else if (sign.getLine(1).equals("ENCHANTED_BOOK")){
                        // Same stack-by-stack hand-over, for enchanted books.
                        for (int handedOver = 0; handedOver < Integer.parseInt(sign.getLine(2)); ) {
                            handedOver += chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))).getAmount();
                            dropLeftovers(player.getInventory().addItem(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1))))), player.getLocation());
                            chest.getInventory().removeItem(chest.getInventory().getItem(chest.getInventory().first(Material.getMaterial(sign.getLine(1)))));
                        }
                        player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2) + " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");
                    }
                    else{
                        // Plain items carry no item data, so new stacks of exactly the sign's
                        // quantity are removed from the chest and given to the player.
                        chest.getInventory().removeItem(new ItemStack(Material.getMaterial(sign.getLine(1).toString()), Integer.parseInt(sign.getLine(2).toString())));
                        dropLeftovers(player.getInventory().addItem(new ItemStack(Material.getMaterial(sign.getLine(1).toString()), Integer.parseInt(sign.getLine(2).toString()))), player.getLocation());
                        player.sendMessage(ChatColor.GOLD + "You bought " + ChatColor.RED + sign.getLine(2) + " " + ChatColor.GOLD + sign.getLine(1).toLowerCase() + ".");

                    }
                }
            }
        }
    }

    private static boolean hasValidTerms(org.bukkit.block.Sign sign) {
        if (Material.getMaterial(sign.getLine(1)) == null) {
            return false;
        }
        try {
            return Integer.parseInt(sign.getLine(2)) > 0 && Integer.parseInt(sign.getLine(3)) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Drops at the location what an inventory had no room for, so that no payment or goods are lost.
     */
    private static void dropLeftovers(Map<Integer, ItemStack> leftovers, Location location) {
        // Each value is a stack that did not fit; an empty map drops nothing.
        for (ItemStack leftover : leftovers.values()) {
            location.getWorld().dropItem(location, leftover);
        }
    }
}
