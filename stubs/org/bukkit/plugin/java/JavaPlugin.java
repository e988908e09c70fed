// Stand-in for Bukkit's JavaPlugin: what the server hands a plugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Bukkit server;
    private File dataFolder;
    private FileConfiguration config;

    public final void init(Bukkit server, File dataFolder, FileConfiguration config) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.config = config;
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Bukkit getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    /**
     * Returns the map the server filled at init; Bukkit loads config.yml from the data folder on
     * first call.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public Logger getLogger() {
        return server.getLogger();
    }

    public Command getCommand(String name) {
        return server.getPluginCommand(name);
    }
}
