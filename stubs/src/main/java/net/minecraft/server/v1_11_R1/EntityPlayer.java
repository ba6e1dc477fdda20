package net.minecraft.server.v1_11_R1;

/**
 * Stand-in for the Minecraft server: the server's own side of a player, with the ping that its connection
 * measured, in milliseconds.
 */
public class EntityPlayer {
    public int ping;
}
