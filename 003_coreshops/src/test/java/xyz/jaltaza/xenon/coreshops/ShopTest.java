/*
 * Before each test a chest at 0 64 0 holds 40 stone, 3 potions named Healing, 10 bread and 5
 * apples named Golden, and alice has 10 diamonds. A test writes a wall sign at 0 64 1 with lines
 * [Buying], material, quantity and diamond price, has alice click it, then reads her inventory
 * with show and the chest with block.
 */
package xyz.jaltaza.xenon.coreshops;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * A [Buying] wall sign on a chest sells the chest's stock for diamonds.
 */
class ShopTest extends Session {
    @BeforeEach
    void stockTheChest() throws IOException {
        start("target/classes");
        type("join alice", "set 0 64 0 CHEST", "put 0 64 0 STONE 40", "put 0 64 0 POTION 3 Healing", "put 0 64 0 BREAD 10",
                "put 0 64 0 APPLE 5 Golden", "give alice DIAMOND 10");
    }

    @Test
    void buyingMovesDiamondsToTheChestAndGoodsToThePlayer() throws IOException {
        // The buys cost 3 and 2 diamonds, leaving alice 10 - 3 - 2 = 5 and the chest 40 - 32 = 8
        // stone, 10 - 5 = 5 bread and the 5 paid diamonds last.
        String out = type("grant alice core.dshop.use", "sign alice 0 64 1 NORTH [Buying]|STONE|32|3", "click alice 0 64 1",
                "sign alice 0 64 1 NORTH [Buying]|BREAD|5|2", "click alice 0 64 1", "show alice", "block 0 64 0");
        assertTrue(out.contains("[alice] §6You bought §c32 §6stone."));
        assertTrue(out.contains("items=[5 DIAMOND, 32 STONE, 5 BREAD]"));
        assertTrue(out.contains("CHEST [8 STONE, 3 POTION \"Healing\", 5 BREAD, 5 APPLE \"Golden\", 5 DIAMOND]"));
    }

    @Test
    void potionsAreHandedOverAsWholeStacksUpToTheQuantity() throws IOException {
        // With a Swiftness potion added, a quantity of 4 takes both potion stacks whole, 3 + 1,
        // for 2 diamonds.
        String out = type("grant alice core.dshop.use", "put 0 64 0 POTION 1 Swiftness", "sign alice 0 64 1 NORTH [Buying]|POTION|4|2",
                "click alice 0 64 1", "show alice", "block 0 64 0");
        assertTrue(out.contains("items=[8 DIAMOND, 3 POTION \"Healing\", 1 POTION \"Swiftness\"]"));
        assertTrue(out.contains("CHEST [40 STONE, 10 BREAD, 5 APPLE \"Golden\", 2 DIAMOND]"));
    }

    @Test
    void whatFindsNoRoomIsDroppedBesideIt() throws IOException {
        // 1472 dirt is 23 stacks of 64 and 2240 stone is 35; with chest and inventory full, the 2
        // diamonds paid drop at the chest and the 5 bread at alice's block 2 64 2.
        String out = type("grant alice core.dshop.use", "put 0 64 0 DIRT 1472", "give alice STONE 2240", "move alice 2 64 2",
                "sign alice 0 64 1 NORTH [Buying]|BREAD|5|2", "click alice 0 64 1", "block 0 64 0", "block 2 64 2");
        assertTrue(out.contains(" 64 DIRT] dropped [2 DIAMOND]"));
        assertTrue(out.contains("2 64 2: AIR dropped [5 BREAD]"));
    }

    /**
     * A price or quantity of 11 exceeds the 10 diamonds or bread, CAKE is no known material, 5 64
     * 1 has no chest behind it, and the only apples carry a name.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource({
        "too few diamonds, core.dshop.use, 0 64 1, [Buying]|BREAD|5|11",
        "too few goods, core.dshop.use, 0 64 1, [Buying]|BREAD|11|1",
        "no permission, core.other, 0 64 1, [Buying]|BREAD|5|1",
        "unknown material, core.dshop.use, 0 64 1, [Buying]|CAKE|5|1",
        "quantity not a number, core.dshop.use, 0 64 1, [Buying]|BREAD|five|1",
        "price not a number, core.dshop.use, 0 64 1, [Buying]|BREAD|5|one",
        "sign not on a chest, core.dshop.use, 5 64 1, [Buying]|BREAD|5|1",
        "goods only with item data, core.dshop.use, 0 64 1, [Buying]|APPLE|5|1"})
    void nothingChangesHands(String refusal, String permission, String at, String lines) throws IOException {
        String out = type("grant alice " + permission, "sign alice " + at + " NORTH " + lines, "click alice " + at,
                "show alice", "block 0 64 0");
        assertFalse(out.contains("You bought"));
        // Whatever the refusal, alice keeps exactly her 10 diamonds and the chest its starting
        // stock.
        assertTrue(out.contains("items=[10 DIAMOND]"));
        assertTrue(out.contains("CHEST [40 STONE, 3 POTION \"Healing\", 10 BREAD, 5 APPLE \"Golden\"]"));
    }
}
