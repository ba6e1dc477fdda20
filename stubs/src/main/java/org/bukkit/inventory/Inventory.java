package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;

/**
 * Stand-in for the Minecraft server: numbered slots of item stacks, at most 64 items to a stack.
 */
public class Inventory {
    private static final int MAX_STACK = 64;
    final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public int first(Material material) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == material) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Whether the stacks of that material hold at least that many items in all.
     */
    public boolean contains(Material material, int amount) {
        int total = 0;
        for (ItemStack slot : slots) {
            if (slot != null && slot.getType() == material) {
                total += slot.getAmount();
            }
        }
        return total >= amount;
    }

    /**
     * Whether the stacks similar to the item hold at least that many items in all.
     */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int total = 0;
        for (ItemStack slot : slots) {
            if (item.isSimilar(slot)) {
                total += slot.getAmount();
            }
        }
        return total >= amount;
    }

    /**
     * Stores copies, topping up similar stacks before filling empty slots; returns what did not fit.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int k = 0; k < items.length; k++) {
            int rest = items[k].getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < slots.length && rest > 0; i++) {
                    boolean fits = pass == 0 ? items[k].isSimilar(slots[i]) : slots[i] == null;
                    int held = slots[i] == null ? 0 : slots[i].getAmount();
                    if (fits && held < MAX_STACK) {
                        int put = Math.min(rest, MAX_STACK - held);
                        slots[i] = items[k].copy(held + put);
                        rest -= put;
                    }
                }
            }
            if (rest > 0) {
                left.put(k, items[k].copy(rest));
            }
        }
        return left;
    }

    /**
     * Takes each amount from the similar stacks, leaving the stacks passed in as they are; returns what was
     * missing.
     */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int k = 0; k < items.length; k++) {
            int rest = items[k].getAmount();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (items[k].isSimilar(slots[i])) {
                    int take = Math.min(rest, slots[i].getAmount());
                    slots[i] = slots[i].getAmount() > take ? slots[i].copy(slots[i].getAmount() - take) : null;
                    rest -= take;
                }
            }
            if (rest > 0) {
                left.put(k, items[k].copy(rest));
            }
        }
        return left;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    @Override
    public String toString() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack slot : slots) {
            if (slot != null) {
                items.add(slot);
            }
        }
        return items.toString();
    }
}
