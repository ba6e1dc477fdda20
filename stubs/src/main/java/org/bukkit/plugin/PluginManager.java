/*
 * Handlers are invoked by reflection; unlike Bukkit, this stub ignores the plug-in argument and
 * never checks ignoreCancelled, so cancelled events reach every matching handler.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server: hands each event to the @EventHandler methods that take it, in priority
 * order.
 */
public class PluginManager {
    private final List<Method> methods = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                methods.add(method);
                listeners.add(listener);
            }
        }
    }

    public void callEvent(Event event) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).getParameterTypes()[0].isInstance(event)) {
                order.add(i);
            }
        }
        order.sort(Comparator.comparing(i -> methods.get(i).getAnnotation(EventHandler.class).priority()));
        for (int i : order) {
            try {
                methods.get(i).invoke(listeners.get(i), event);
            } catch (ReflectiveOperationException e) {
                System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + methods.get(i));
                e.getCause().printStackTrace();
            }
        }
    }
}
