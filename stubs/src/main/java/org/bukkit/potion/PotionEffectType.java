package org.bukkit.potion;

/**
 * Stand-in for the Minecraft server: a kind of potion effect.
 */
public class PotionEffectType {
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
