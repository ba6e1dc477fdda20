package org.bukkit.craftbukkit.v1_11_R1.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;

import net.minecraft.server.v1_11_R1.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Stand-in for the Minecraft server: the server's player, with its handle.
 */
public class CraftPlayer extends Player {
    /**
     * Each player gets a new handle of its own, not the server's player entity as in CraftBukkit.
     */
    private final EntityPlayer handle = new EntityPlayer();

    public CraftPlayer(String name, Location location, InetSocketAddress address, PrintStream out) {
        super(name, location, address, out);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        return super.toString() + " ping=" + handle.ping;
    }
}
