/*
 * Enabling the plug-in only builds a PlayerListener with it; disabling does nothing.
 */
package xyz.jaltaza.xenon.coreshops;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    @Override
    public void onEnable() {
        new PlayerListener(this);
    }

    @Override
    public void onDisable() {
    }
}
