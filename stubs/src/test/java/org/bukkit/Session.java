package org.bukkit;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

/**
 * For the parts' tests: starts a part in the stand-in server as its start does, through its plugin.yml, and
 * types lines into it.
 */
public class Session {
    @TempDir
    protected File folder;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    /**
     * Starts, or restarts, the server with the parts' classes folders, if any.
     */
    protected void start(String... parts) throws IOException {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        for (String part : parts) {
            server.load(new File(part));
        }
    }

    /**
     * Types the lines; returns what players and the console were told meanwhile.
     */
    protected String type(String... lines) throws IOException {
        output.reset();
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return output.toString(StandardCharsets.UTF_8);
    }

    protected Player player(String name) {
        return server.getPlayer(name);
    }
}
