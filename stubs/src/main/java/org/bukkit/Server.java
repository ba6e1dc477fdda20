package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Minecraft server, with two worlds. Its main loads each plug-in jar named as an argument as
 * the server does (plugin.yml, then the main class, then onEnable), then takes typed lines, one verb a line,
 * and prints every message that a player or the console gets, prefixed with who got it. The players it knows,
 * with their custom names, are kept in players.yml across a restart.
 */
public class Server {
    static final String VERBS = "join <player> [ping] | chat <player> <text or /command> | console <command>"
            + " | kick <player> | move <player> [<world>] <x> <y> <z> [<yaw> <pitch>] [flying] | op <player>"
            + " | grant <player> <permission> | show <player> | set <x> <y> <z> <MATERIAL>"
            + " | sign <player> <x> <y> <z> <NORTH|EAST|SOUTH|WEST> <line>|<line>|<line>|<line>"
            + " | click <player> <x> <y> <z> | block <x> <y> <z> | put <x> <y> <z> <MATERIAL>[:<data>] <amount> [name]"
            + " | give <player> <MATERIAL>[:<data>] <amount> [name]";

    private final File pluginsFolder;
    private final File playersFile;
    private final PrintStream out;
    private final World world = new World("world");
    private final Map<String, World> worlds = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, CraftPlayer> players = new HashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final CommandSender console;

    /**
     * A server whose plug-ins keep their data under folder/plugins, and which knows the players of
     * folder/players.yml.
     */
    public Server(File folder, PrintStream out) throws IOException {
        this.pluginsFolder = new File(folder, "plugins");
        this.playersFile = new File(folder, "players.yml");
        this.out = out;
        console = new CommandSender("CONSOLE", out);
        console.setOp(true);
        worlds.put(world.getName(), world);
        worlds.put("world_nether", new World("world_nether"));
        Bukkit.server = this;
        if (playersFile.exists()) {
            try (InputStream in = new FileInputStream(playersFile)) {
                Map<String, String> known = new Yaml().load(in);
                for (Map.Entry<String, String> entry : known.entrySet()) {
                    CraftPlayer player = newPlayer(entry.getKey());
                    player.setCustomName(entry.getValue());
                    player.setPlayedBefore();
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new File("."), System.out);
        for (String jar : args) {
            server.load(new File(jar));
        }
        System.out.println("[Server] " + VERBS);
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * Loads a plug-in from its jar (or classes folder) in a class loader of its own and enables it.
     */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws IOException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin;
        try {
            plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IOException("Cannot create the main class of " + name, e);
        }
        plugin.init(this, new File(pluginsFolder, name));
        Map<String, Object> declared = (Map<String, Object>) description.get("commands");
        if (declared != null) {
            for (String command : declared.keySet()) {
                commands.put(command.toLowerCase(), new Command(command, plugin));
            }
        }
        plugins.add(plugin);
        plugin.onEnable();
        out.println("[Server] Enabled " + name + " " + description.get("version"));
    }

    /**
     * Runs each line, then disables the plug-ins and saves the players.
     */
    public void run(BufferedReader in) throws IOException {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                exec(line.trim());
            } catch (RuntimeException e) {
                out.println("[Server] " + e);
            }
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        Map<String, String> known = new LinkedHashMap<>();
        for (CraftPlayer player : players.values()) {
            known.put(player.getName(), player.getCustomName());
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(playersFile), StandardCharsets.UTF_8)) {
            new Yaml().dump(known, writer);
        }
    }

    private void exec(String line) {
        String verb = line.split(" ")[0];
        String[] a = line.split(" ", verb.equals("console") ? 2 : verb.equals("chat") ? 3 : verb.equals("give") ? 5
                : verb.equals("sign") || verb.equals("put") ? 7 : 0);
        switch (verb) {
            case "":
                break;
            case "join":
                join(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                break;
            case "chat":
                chat(player(a[1]), a[2]);
                break;
            case "console":
                dispatchCommand(console, a[1].startsWith("/") ? a[1].substring(1) : a[1]);
                break;
            case "kick":
                PlayerKickEvent kick = new PlayerKickEvent(player(a[1]));
                pluginManager.callEvent(kick);
                if (!kick.isCancelled()) {
                    online.remove(kick.getPlayer());
                    out.println("[Server] " + a[1] + " left the game");
                }
                break;
            case "move":
                move(player(a[1]), a);
                break;
            case "op":
                player(a[1]).setOp(true);
                break;
            case "grant":
                player(a[1]).addPermission(a[2]);
                break;
            case "show":
                out.println(player(a[1]));
                break;
            case "set":
                block(a, 1).setType(Material.valueOf(a[4]));
                break;
            case "sign":
                sign(player(a[1]), block(a, 2), BlockFace.valueOf(a[5]), a[6]);
                break;
            case "click":
                pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, block(a, 2)));
                break;
            case "block":
                Block block = block(a, 1);
                out.println(block + (world.dropped.containsKey(block) ? " dropped " + world.dropped.get(block) : ""));
                break;
            case "put":
                ((Chest) block(a, 1).getState()).getInventory().addItem(item(a, 4));
                break;
            case "give":
                player(a[1]).getInventory().addItem(item(a, 2));
                break;
            default:
                out.println("[Server] " + VERBS);
        }
    }

    private void join(String name, int ping) {
        if (getPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        CraftPlayer player = players.containsKey(name.toLowerCase()) ? players.get(name.toLowerCase()) : newPlayer(name);
        player.getHandle().ping = ping;
        online.add(player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
        pluginManager.callEvent(event);
        player.setPlayedBefore();
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
    }

    private CraftPlayer newPlayer(String name) {
        CraftPlayer player = new CraftPlayer(name, world.getSpawnLocation(),
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 50000 + players.size()), out);
        players.put(name.toLowerCase(), player);
        return player;
    }

    private void chat(Player player, String text) {
        if (text.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                dispatchCommand(player, text.substring(1));
            }
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                broadcastMessage(String.format(event.getFormat(), player.getDisplayName(), text));
            }
        }
    }

    private void move(Player player, String[] a) {
        Location from = player.getLocation();
        int i = worlds.containsKey(a[2]) ? 3 : 2;
        boolean turned = a.length > i + 4;
        Location to = new Location(i == 3 ? worlds.get(a[2]) : from.getWorld(), Double.parseDouble(a[i]), Double.parseDouble(a[i + 1]),
                Double.parseDouble(a[i + 2]), turned ? Float.parseFloat(a[i + 3]) : from.getYaw(), turned ? Float.parseFloat(a[i + 4]) : from.getPitch());
        PlayerMoveEvent event = new PlayerMoveEvent(player);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            player.teleport(to);
            player.setFlying(a[a.length - 1].equals("flying") && player.getAllowFlight());
        }
    }

    /**
     * Hangs a wall sign on the given side of the block and lets the player write its lines.
     */
    private void sign(Player player, Block block, BlockFace face, String text) {
        block.setType(Material.WALL_SIGN);
        block.setAttachedFace(face);
        SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf((text + "|||").split("\\|", -1), 4));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLine(i));
            }
            sign.update();
        }
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private Block block(String[] a, int i) {
        return world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static ItemStack item(String[] a, int i) {
        String[] type = a[i].split(":");
        ItemStack item = new ItemStack(Material.valueOf(type[0]), Integer.parseInt(a[i + 1]), type.length > 1 ? Short.parseShort(type[1]) : 0);
        if (a.length > i + 2) {
            item.setItemMeta(new ItemMeta(a[i + 2]));
        }
        return item;
    }

    /**
     * Runs a command that a plug-in declared, its label matched whatever its case.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        // Only labels declared in plugin.yml are found, by lower-cased name; unlike Bukkit,
        // aliases and each command's permission are ignored.
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // The boolean onCommand returns is ignored here; Bukkit sends the command's usage text
            // when it returns false.
            command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    public Player getPlayer(String name) {
        // Only a whole name, case ignored, matches here; Bukkit's getPlayer also accepts a prefix
        // of an online player's name.
        for (Player player : online) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * The world of that name, or null when there is none; a null name is refused, as the server does.
     */
    public World getWorld(String name) {
        if (name == null) {
            throw new IllegalArgumentException("Name cannot be null");
        }
        return worlds.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public int broadcastMessage(String message) {
        // Only online players receive it here; on Bukkit the console gets broadcasts as well.
        for (Player player : online) {
            player.sendMessage(message);
        }
        return online.size();
    }
}
