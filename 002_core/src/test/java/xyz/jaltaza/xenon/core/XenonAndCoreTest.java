/*
 * Runs the same checks against the Xenon and the Core plug-in. Each test is parameterized through
 * BothParts, which gives the classes folder, the plug-in name and the colour code that part's
 * messages start with, and starts a server with that part alone before typing verbs and searching
 * the output. Expectations built with colour may differ between the parts, while those that
 * hard-code §d, such as the join line, chat format, kick notice and /tp replies, must match in
 * both. A few tests restart the server to check what the session folder keeps.
 */
package xyz.jaltaza.xenon.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Session;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * What Xenon and Core share but for their colours: each part is loaded from its classes folder.
 */
class XenonAndCoreTest extends Session {
    @Retention(RetentionPolicy.RUNTIME)
    @ParameterizedTest
    @CsvSource({"../001_xenon/target/classes, Xenon, §d", "target/classes, Core, §9"})
    @interface BothParts {
    }

    @BothParts
    void enableRegistersTheListenerAndTheCommands(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice", "chat alice /heal");
        assertTrue(out.contains("[alice] alice§d has joined the game."));
        assertTrue(out.contains("[alice] " + colour + "You have been healed."));
    }

    @BothParts
    void nickSetsCustomAndTabListNames(String part, String name, String colour) throws IOException {
        start(part);
        // The raw &c stays in the custom name while the tab-list name gets §c; the bare /nick
        // after it must answer with the usage line.
        String out = type("join alice", "chat alice /nick &cAli", "chat alice /nick", "show alice");
        assertTrue(out.contains("[alice] " + colour + "Your nickname has been set!"));
        assertTrue(out.contains("customName=&cAli listName=§cAli "));
        assertTrue(out.contains("[alice] " + colour + "Usage: /nick <nickname>"));
    }

    @BothParts
    void spawnIsSavedToConfigAndKeptAcrossRestart(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice", "move alice 5 70 -3 90 15", "chat alice /spawn", "show alice");
        // Before any /setspawn, /spawn must not throw inside the command, which the stub reports
        // as an internal error, and alice lands at 0 64 0.
        assertFalse(out.contains("An internal error occurred"));
        assertTrue(out.contains(" at world 0.0 64.0 0.0 "));
        type("move alice 5 70 -3 90 15", "chat alice /setspawn");
        assertTrue(new File(folder, "plugins/" + name + "/config.yml").isFile());
        // Restarting the same part must read config.yml back: bob, moved to 1 1 1, is sent by
        // /spawn to alice's saved 5 70 -3 with her yaw 90 and pitch 15.
        start(part);
        out = type("join bob", "move bob 1 1 1", "chat bob /spawn", "show bob");
        assertTrue(out.contains("[bob] " + colour + "You have been teleported."));
        assertTrue(out.contains(" at world 5.0 70.0 -3.0 yaw 90.0 pitch 15.0 "));
    }

    @BothParts
    void gameModeCommandsSetSelfOrNamedPlayer(String part, String name, String colour) throws IOException {
        String[][] modes = {{"gmc", "CREATIVE"}, {"gms", "SURVIVAL"}, {"gma", "ADVENTURE"}, {"gmsp", "SPECTATOR"}};
        for (String[] mode : modes) {
            // Both players are first put in another mode so the final check proves the tested
            // command changed it; SPECTATOR comes from /gmsp, so when /gmsp itself is tested the
            // setup uses /gmc.
            String other = mode[0].equals("gmsp") ? "/gmc" : "/gmsp";
            // A fresh server per mode lets alice and bob join again; the last command, aimed at
            // nobody, must answer Player not found.
            start(part);
            String out = type("join alice", "join bob", "chat alice " + other, "chat alice " + other + " bob",
                    "chat alice /" + mode[0], "chat alice /" + mode[0] + " bob", "chat alice /" + mode[0] + " nobody");
            assertEquals(GameMode.valueOf(mode[1]), player("alice").getGameMode());
            assertEquals(GameMode.valueOf(mode[1]), player("bob").getGameMode());
            assertTrue(out.contains("[bob] " + colour + "Your game mode has been updated by alice"));
            assertTrue(out.contains("[alice] " + colour + "Player not found"));
        }
    }

    @BothParts
    void healRestoresHealth(String part, String name, String colour) throws IOException {
        start(part);
        type("join alice", "join bob");
        player("alice").setHealth(3);
        player("bob").setHealth(4);
        // Self, a named player, an unknown name and too many arguments; the health of 3 and 4 set
        // beforehand must both come back to 20.
        String out = type("chat alice /heal", "chat alice /heal bob", "chat alice /heal nobody", "chat alice /heal a b");
        assertEquals(20, player("alice").getHealth());
        assertEquals(20, player("bob").getHealth());
        assertTrue(out.contains("[bob] " + colour + "You have been healed by alice"));
        assertTrue(out.contains("[alice] " + colour + "Player not found."));
        assertTrue(out.contains("[alice] " + colour + "Invalid syntax!"));
    }

    @BothParts
    void clearInventoryEmptiesSelfOrNamedPlayer(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice", "join bob", "give alice STONE 5", "give bob DIRT 5", "chat alice /ci",
                "chat alice /ci bob", "chat alice /ci nobody", "chat alice /ci a b");
        // first gives -1 when no stack of that material is left, proving both inventories lost
        // what give put in.
        assertEquals(-1, player("alice").getInventory().first(Material.STONE));
        assertEquals(-1, player("bob").getInventory().first(Material.DIRT));
        assertTrue(out.contains("[bob] " + colour + "Your inventory has been cleared by alice"));
        assertTrue(out.contains("[alice] " + colour + "Their inventory has been cleared."));
        assertTrue(out.contains("[alice] " + colour + "Player not found."));
        assertTrue(out.contains("[alice] " + colour + "Invalid syntax!"));
    }

    @BothParts
    void flyTogglesAllowFlight(String part, String name, String colour) throws IOException {
        start(part);
        // The stub's move sets flying only when the last word is flying and the player may fly, so
        // alice flying proves /fly enabled her; without core.fly.others, /fly bob answers Invalid
        // syntax and leaves bob alone.
        String out = type("join alice", "join bob", "chat alice /fly", "move alice 0 70 0 flying", "chat alice /fly bob");
        assertTrue(player("alice").isFlying());
        assertFalse(player("bob").getAllowFlight());
        assertTrue(out.contains("[alice] " + colour + "Invalid syntax!"));
        // Moving without the flying word lands her first, then /fly turns her flight off.
        type("move alice 0 64 0", "chat alice /fly");
        assertFalse(player("alice").getAllowFlight());
        out = type("grant alice core.fly.others", "chat alice /fly bob");
        assertTrue(player("bob").getAllowFlight());
        assertTrue(out.contains("[bob] " + colour + "fly has been toggled by alice"));
        type("chat alice /fly bob");
        assertFalse(player("bob").getAllowFlight());
    }

    @BothParts
    void clearChatBroadcastsEmptyLines(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice", "join bob", "chat alice /cc");
        // Bob must get exactly 100 empty messages, shown as a bare [bob] prefix, and the notice
        // naming alice must be the very last line printed.
        assertEquals(100, out.lines().filter("[bob] "::equals).count());
        assertTrue(out.endsWith("[bob] " + colour + "Chat has been cleared by alice\n"));
    }

    @BothParts
    void homeIsKeptPerPlayer(String part, String name, String colour) throws IOException {
        start(part);
        // After a trip to world_nether, /home brings alice back to world at 3 65 4 with yaw 10 and
        // pitch 20.
        String out = type("join alice", "move alice 3 65 4 10 20", "chat alice /sethome", "move alice world_nether 9 9 9",
                "chat alice /home", "show alice");
        assertTrue(out.contains("[alice] " + colour + "Home has been set."));
        assertTrue(out.contains(" at world 3.0 65.0 4.0 yaw 10.0 pitch 20.0 "));
    }

    @BothParts
    void freezeStopsAndFreesThePlayer(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice", "join bob", "chat alice /freeze bob", "show bob", "chat alice /freeze bob",
                "show bob", "chat alice /freeze nobody");
        // A frozen player has walk and fly speed 0.0 and the second /freeze restores 0.2 for both;
        // an unknown name answers Invalid syntax, not Player not found.
        assertTrue(out.contains("walkSpeed=0.0 flySpeed=0.0 "));
        assertTrue(out.contains("walkSpeed=0.2 flySpeed=0.2 "));
        assertTrue(out.contains("[alice] " + colour + "Invalid syntax!"));
    }

    @BothParts
    void vanishTogglesInvisibility(String part, String name, String colour) throws IOException {
        start(part);
        type("join alice", "chat alice /vanish");
        assertTrue(player("alice").hasPotionEffect(PotionEffectType.INVISIBILITY));
        type("chat alice /vanish");
        assertFalse(player("alice").hasPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @BothParts
    void consoleIsRefused(String part, String name, String colour) throws IOException {
        start(part);
        // The console verb dispatches heal with the console as sender, and both parts refuse it
        // there.
        assertTrue(type("console heal").contains("[CONSOLE] Command may only be executed by player."));
    }

    @BothParts
    void firstJoinSetsNamesAndPing(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice 42", "join bob 5000", "show alice", "show bob");
        // A ping of 42 shows as 42ms but 5000 shows as 999ms, so the list name caps the ping at
        // 999.
        assertTrue(out.contains("customName=alice listName=alice §a42ms "));
        assertTrue(out.contains("customName=bob listName=bob §a999ms "));
        assertTrue(out.contains("[bob] bob§d has joined the game."));
        // Only Xenon teleports a player on first join, so the presence of that message must equal
        // whether the part is Xenon.
        assertEquals(name.equals("Xenon"), out.contains("[alice] " + colour + "You have been teleported."));
    }

    @BothParts
    void returningPlayerWithoutNickIsNamedOnJoin(String part, String name, String colour) throws IOException {
        // start with no folder loads no plug-in, so bob becomes known without a nick; with the
        // part loaded he rejoins as a returning player and must still be named in the join line,
        // chat and the game-mode notice.
        start();
        type("join bob");
        start(part);
        String out = type("join alice", "join bob", "chat bob hello", "chat bob /gmc alice");
        assertTrue(out.contains("[alice] bob§d has joined the game."));
        assertTrue(out.contains("[alice] bob§8: §fhello"));
        assertTrue(out.contains("[alice] " + colour + "Your game mode has been updated by bob"));
    }

    @BothParts
    void kickIsAnnounced(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice", "join bob", "kick bob");
        assertTrue(out.contains("[alice] §dPlayer §4bob§d has been kicked from the server."));
    }

    @BothParts
    void chatIsFormattedAndLongNicksAreReset(String part, String name, String colour) throws IOException {
        start(part);
        // The % must survive although the stub builds chat lines with String.format, and &a must
        // become §a.
        String out = type("join alice", "join bob", "chat alice /nick &cAli", "chat alice 100% &agreen");
        assertTrue(out.contains("[bob] §cAli§8: §f100% §agreen"));
        // After a 25-letter nick, alice's next chat line is dropped with a warning and her custom
        // name goes back to alice.
        out = type("chat alice /nick abcdefghijklmnopqrstuvwxy", "chat alice hello");
        assertTrue(out.contains("[alice] §dYour nick name is too long!"));
        assertFalse(out.contains("hello"));
        assertEquals("alice", player("alice").getCustomName());
    }

    @BothParts
    void moveRefreshesTheTabListPing(String part, String name, String colour) throws IOException {
        start(part);
        String out = type("join alice 42", "chat alice /nick Al", "move alice 1 64 1", "show alice");
        // Moving must rebuild the tab-list name from the nick plus the 42ms ping.
        assertTrue(out.contains("listName=Al §a42ms "));
    }

    @BothParts
    void tpIsTakenOverWithPermission(String part, String name, String colour) throws IOException {
        start(part);
        // Only alice holds core.tp: /tp bob takes her to x 5 and /tp bob carol moves bob to
        // carol's x 7. The stub prints Unknown command only for labels no plug-in declared, so
        // carol's reply shows /tp is handled before dispatch, and only for core.tp holders.
        String out = type("join alice", "join bob", "join carol", "move bob 5 64 5", "move carol 7 64 7",
                "grant alice core.tp", "chat alice /tp bob", "chat alice /tp bob carol", "chat alice /tp nobody",
                "chat alice /tp", "chat alice /tp a b c", "chat carol /tp alice");
        assertEquals(5, player("alice").getLocation().getX());
        assertEquals(7, player("bob").getLocation().getX());
        assertEquals(7, player("carol").getLocation().getX());
        assertTrue(out.contains("[alice] §dYou have been teleported to bob"));
        assertTrue(out.contains("[alice] §dPlayer not found."));
        assertTrue(out.contains("[alice] §dUsage: /tp <player> or /tp <player> <player>."));
        assertTrue(out.contains("[alice] §dInvalid syntax!"));
        assertTrue(out.contains("[carol] Unknown command."));
    }
}
