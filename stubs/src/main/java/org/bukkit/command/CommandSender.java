package org.bukkit.command;

import java.io.PrintStream;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the Minecraft server: whoever sends commands and gets messages; the server console is one.
 * Each message it gets is printed, prefixed with its name.
 */
public class CommandSender {
    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new TreeSet<>();
    private boolean op;

    public CommandSender(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /**
     * An operator has every permission.
     */
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    @Override
    public String toString() {
        return name + " op=" + op + " permissions=" + permissions;
    }
}
