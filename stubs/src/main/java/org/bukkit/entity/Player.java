package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Stand-in for the Minecraft server: a player and all the server keeps of one.
 */
public class Player extends CommandSender {
    private final UUID uniqueId;
    private final InetSocketAddress address;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private String customName;
    private String playerListName;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;
    private boolean allowFlight;
    private boolean flying;
    private float walkSpeed = 0.2F;
    private float flySpeed = 0.1F;
    private boolean playedBefore;

    public Player(String name, Location location, InetSocketAddress address, PrintStream out) {
        super(name, out);
        // The id is always the offline-mode one taken from the name, whereas an online-mode server
        // uses the account's id.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
        this.address = address;
        this.playerListName = name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public String getDisplayName() {
        return getName();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setPlayerListName(String name) {
        playerListName = name;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    /**
     * Marks the end of a join; from the next one on, the player has played before.
     */
    public void setPlayedBefore() {
        playedBefore = true;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * A location without a world leaves the player where they are.
     */
    public boolean teleport(Location target) {
        if (target.getWorld() == null) {
            return false;
        }
        location = target.clone();
        return true;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // Any value is kept, unlike Bukkit, which throws IllegalArgumentException below zero or
        // above the maximum health.
        this.health = health;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    /**
     * A player who may no longer fly stops flying.
     */
    public void setAllowFlight(boolean flight) {
        allowFlight = flight;
        flying = flying && flight;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean value) {
        flying = value;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }

    public void setWalkSpeed(float value) {
        // Any value is kept here and in setFlySpeed, unlike Bukkit, which throws
        // IllegalArgumentException outside -1 to 1.
        walkSpeed = value;
    }

    public void setFlySpeed(float value) {
        flySpeed = value;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        // This replaces an effect of the same type, unlike Bukkit, where adding without force
        // keeps the old effect and returns false.
        effects.put(effect.getType(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Runs the command as if typed, without the preprocess event.
     */
    public boolean performCommand(String command) {
        return getServer().dispatchCommand(this, command);
    }

    @Override
    public String toString() {
        return super.toString() + " uuid=" + uniqueId + " customName=" + customName + " listName=" + playerListName
                + " at " + location + " gameMode=" + gameMode + " health=" + health + " allowFlight=" + allowFlight
                + " flying=" + flying + " walkSpeed=" + walkSpeed + " flySpeed=" + flySpeed + " effects="
                + effects.values() + " items=" + inventory;
    }
}
