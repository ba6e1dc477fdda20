/*
 * Checks the commands only Core has by driving a stub server: before each test Core is loaded from
 * target/classes and alice and bob join. Each test then types verbs such as chat, sign, click and
 * block and searches the printed output, where each message is prefixed with the bracketed name of
 * whoever received it.
 */
package xyz.jaltaza.xenon.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import org.bukkit.Session;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * /worldname, /playerinfo, /serverInfo, /lag, command signs, and the home that was never set, which only Core has.
 */
class CoreCommandsTest extends Session {
    @BeforeEach
    void startCore() throws IOException {
        start("target/classes");
        type("join alice", "join bob");
    }

    @Test
    void homeThatWasNeverSetIsReported() throws IOException {
        assertTrue(type("chat alice /home").contains("[alice] §9You have not set a home."));
    }

    @Test
    void worldnameShowsThePlayersWorld() throws IOException {
        assertTrue(type("chat alice /worldname").contains("[alice] §3world"));
    }

    @Test
    void playerinfoDescribesAnotherPlayer() throws IOException {
        // set puts stone at 0 64 0, the spot the Location line reports for bob, so /playerinfo bob
        // names it as what he stands on; the last /playerinfo has no name and must answer with the
        // usage line.
        String out = type("set 0 64 0 STONE", "give bob DIAMOND 3", "chat alice /playerinfo bob", "chat alice /playerinfo");
        // Matched only up to the colon, because the stub gives each new player port 50000 plus the
        // number of players it already knows.
        assertTrue(out.contains("[alice] §9Ip: §3localhost/127.0.0.1:"));
        assertTrue(out.contains("[alice] §9Location: §3world, 0, 64, 0"));
        assertTrue(out.contains("[alice] §9Standing on: §3STONE"));
        assertTrue(out.contains("[alice] §9Item held: §3DIAMOND"));
        assertTrue(out.contains("[alice] §9Usage: /playerinfo <player>"));
    }

    @Test
    void serverInfoAndLagShowMemory() throws IOException {
        String out = type("chat alice /serverinfo");
        // maxMemory is in bytes, and dividing by 1024 * 1024 gives whole mebibytes, e.g.
        // 4294967296 bytes shows as 4096.
        assertTrue(out.contains("[alice] §9Total JVM ram: §3" + Runtime.getRuntime().maxMemory() / (1024 * 1024)));
        assertTrue(out.contains("[alice] §9Processing cores: §3" + Runtime.getRuntime().availableProcessors()));
        out = type("chat alice /lag");
        assertTrue(out.contains("[alice] §9Free allocated ram: §3"));
        assertFalse(out.contains("Operating system"));
    }

    @Test
    void commandSignNeedsCreatePermission() throws IOException {
        // The sign verb splits its text on | and pads to four lines, so this sign reads
        // [CommandSign], heal bob and two blanks; without core.commandsigns.create the first line
        // becomes a red NO PERMISSION.
        String out = type("sign alice 1 64 1 NORTH [CommandSign]|heal bob", "block 1 64 1");
        assertTrue(out.contains("[alice] §cERROR: §9You do not have permission to create a Command Sign!"));
        assertTrue(out.contains("WALL_SIGN on NORTH [§4NO PERMISSION, heal bob, , ]"));
        out = type("grant alice core.commandsigns.create", "sign alice 1 64 1 NORTH [CommandSign]|heal bob", "block 1 64 1");
        assertTrue(out.contains("[alice] §9Command Sign has been created!"));
        assertTrue(out.contains("WALL_SIGN on NORTH [§9[CommandSign], heal bob, , ]"));
    }

    @Test
    void commandSignRunsItsCommandAsThePlayerOrForced() throws IOException {
        String out = type("grant alice core.commandsigns.create", "sign alice 1 64 1 NORTH [CommandSign]|fly bob",
                "sign alice 2 64 1 NORTH [CommandSign]|fly bob|force", "click alice 1 64 1");
        assertTrue(out.contains("[alice] §cERROR: §9You don't have permission to use signs!"));
        out = type("grant alice core.commandsigns.use", "click alice 1 64 1");
        // The unforced sign runs fly bob as alice, who lacks core.fly.others, so it answers as
        // /fly bob does without that permission.
        assertTrue(out.contains("[alice] §9Invalid syntax!"));
        out = type("click alice 2 64 1");
        // The forced sign does toggle bob's flight, and alice must not be left an operator
        // afterwards.
        assertTrue(out.contains("[bob] §9fly has been toggled by alice"));
        assertTrue(player("bob").getAllowFlight());
        assertFalse(player("alice").isOp());
    }
}
