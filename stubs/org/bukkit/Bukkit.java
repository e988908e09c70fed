// Stand-in for the Bukkit server, the program's start: it enables the plugin of plugin.yml and runs console lines.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import java.util.logging.*;

import me.lucko.luckperms.LuckPermsStub;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {

    private static final Map<String, Player> players = new HashMap<>();

    private final Logger logger = new Logger("Minecraft", null) {
        @Override
        public void log(LogRecord record) {
            System.out.println("[" + record.getLevel() + "] " + record.getMessage());
        }
    };
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final JavaPlugin plugin;

    public static void main(String[] args) throws Exception {
        Bukkit server = new Bukkit();
        Scanner in = new Scanner(System.in);
        while (server.dispatch(in.hasNextLine() ? in.nextLine() : "stop")) {
            // runs each line
        }
    }

    public Bukkit() throws Exception {
        Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new Command());
        }
        File dataFolder = new File("plugins", (String) description.get("name"));
        FileConfiguration config = new FileConfiguration();
        config.putAll(new Yaml().load(Bukkit.class.getResourceAsStream("/config.yml")));
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            // Keys of the data-folder file replace the jar's at the top level only, so a section
            // given there loses the defaults it leaves out; Bukkit keeps them as defaults.
            config.putAll(new Yaml().load(new FileInputStream(file)));
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, dataFolder, config);
        LuckPermsStub.register();
        try {
            plugin.onEnable();
        } catch (Exception e) {
            logger.severe("Could not enable the plugin: " + e);
        }
    }

    // Runs a console line: join NAME, NAME: command, stop, or a command
    public boolean dispatch(String line) {
        if (line.equals("stop")) {
            plugin.onDisable();
            return false;
        }
        try {
            String[] words = line.split(" ");
            if (words[0].equals("join")) {
                PlayerJoinEvent event = new PlayerJoinEvent(new Player(words[1]));
                players.put(words[1], event.getPlayer());
                for (Listener listener : listeners) {
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)) {  // the only event here: PlayerJoinEvent
                            method.invoke(listener, event);
                        }
                    }
                }
                return true;
            }
            CommandSender sender = new CommandSender() {};
            if (words[0].endsWith(":")) {
                sender = players.get(words[0].replace(":", ""));
                words = Arrays.copyOfRange(words, 1, words.length);
            }
            commands.get(words[0]).execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Exception e) {
            logger.severe("Could not run '" + line + "': " + e);
        }
        return true;
    }

    /**
     * Only an exact name is found, and players are never removed; Bukkit's getPlayer also matches
     * the start of a name, ignoring case.
     */
    public static Player getPlayer(String name) {
        return players.get(name);
    }

    public Logger getLogger() {
        return logger;
    }

    // The server is its own plugin manager here
    public Bukkit getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }
}
