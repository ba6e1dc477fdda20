/*
 * Before each test the chest at 0 64 0 gets 40 stone named Polished, 10 apples, 10 WOOL:14 and 5
 * plain stone, and alice gets 10 diamonds and 5 each of gold and iron ingots. The last sign line
 * is a count followed by D, G or I, paying in diamonds, gold or iron, as the inventories after
 * each buy show.
 */
package xyz.jaltaza.xenon.coreshops;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * A [Buying] wall sign on a chest sells the chest's stock for diamonds, gold or iron.
 */
class ShopTest extends Session {
    @BeforeEach
    void stockTheChest() throws IOException {
        start("target/classes");
        type("join alice", "set 0 64 0 CHEST", "put 0 64 0 STONE 40 Polished", "put 0 64 0 APPLE 10", "put 0 64 0 WOOL:14 10",
                "put 0 64 0 STONE 5", "give alice DIAMOND 10", "give alice GOLD_INGOT 5", "give alice IRON_INGOT 5");
    }

    @Test
    void buyingWithEachCurrencyCarriesTheItemData() throws IOException {
        // The 8 stone come from the Polished stack and the plain WOOL sign still hands over
        // WOOL:14; the chest then holds the 3 diamonds, 2 gold and 1 iron paid, after its stock.
        String out = type("grant alice core.dshop.use", "sign alice 0 64 1 NORTH [Buying]|STONE|8|3D", "click alice 0 64 1",
                "sign alice 0 64 1 NORTH [Buying]|APPLE|2|2G", "click alice 0 64 1",
                "sign alice 0 64 1 NORTH [Buying]|WOOL|3|1I", "click alice 0 64 1", "show alice", "block 0 64 0");
        assertTrue(out.contains("[alice] §6You bought §c8 §6stone."));
        assertTrue(out.contains("items=[7 DIAMOND, 3 GOLD_INGOT, 4 IRON_INGOT, 8 STONE \"Polished\", 2 APPLE, 3 WOOL:14]"));
        assertTrue(out.contains("CHEST [32 STONE \"Polished\", 8 APPLE, 7 WOOL:14, 5 STONE, 3 DIAMOND, 2 GOLD_INGOT, 1 IRON_INGOT]"));
    }

    @Test
    void whatFindsNoRoomIsDroppedBesideIt() throws IOException {
        // 1472 dirt and 2112 stone, 23 and 33 stacks of 64, fill chest and inventory, so the 2
        // gold drop at the chest and the 5 apples at alice's block 2 64 2.
        String out = type("grant alice core.dshop.use", "put 0 64 0 DIRT 1472", "give alice STONE 2112", "move alice 2 64 2",
                "sign alice 0 64 1 NORTH [Buying]|APPLE|5|2G", "click alice 0 64 1", "block 0 64 0", "block 2 64 2");
        assertTrue(out.contains(" 64 DIRT] dropped [2 GOLD_INGOT]"));
        assertTrue(out.contains("2 64 2: AIR dropped [5 APPLE]"));
    }

    /**
     * told says whether the out-of-stock-or-money error must appear: it does for too little stock
     * or money, a missing permission and 42 stone split into 40 Polished and 5 plain, but not for
     * an empty or malformed price, an unknown material or a sign away from the chest.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
        "too little stock, true, core.dshop.use, 0 64 1, [Buying]|APPLE|11|1D",
        "too little money, true, core.dshop.use, 0 64 1, [Buying]|APPLE|1|6G",
        "no permission, true, core.other, 0 64 1, [Buying]|APPLE|1|1I",
        "empty price, false, core.dshop.use, 0 64 1, [Buying]|APPLE|1|",
        "malformed price, false, core.dshop.use, 0 64 1, [Buying]|APPLE|1|xD",
        "unknown material, false, core.dshop.use, 0 64 1, [Buying]|CAKE|1|1D",
        "sign not on a chest, false, core.dshop.use, 5 64 1, [Buying]|APPLE|1|1D",
        "stock split by item data, true, core.dshop.use, 0 64 1, [Buying]|STONE|42|1D"})
    void nothingChangesHands(String refusal, boolean told, String permission, String at, String lines) throws IOException {
        String out = type("grant alice " + permission, "sign alice " + at + " NORTH " + lines, "click alice " + at,
                "show alice", "block 0 64 0");
        assertEquals(told, out.contains("[alice] §cERROR: §6Chest is out of item or you don't have enough money."));
        assertFalse(out.contains("You bought"));
        assertTrue(out.contains("items=[10 DIAMOND, 5 GOLD_INGOT, 5 IRON_INGOT]"));
        assertTrue(out.contains("CHEST [40 STONE \"Polished\", 10 APPLE, 10 WOOL:14, 5 STONE]"));
    }
}
