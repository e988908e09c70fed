/*
 * Main plugin class: on enable it publishes itself in a static field, reads MySQL connection
 * settings from config.yml and builds a Hikari connection pool. It then registers the command
 * executor and the join listener. The other classes reach the pool and logger through that static
 * field, so it must be set first. The pool is closed when the plugin is disabled.
 */
package ru.evlevik;

import com.zaxxer.hikari.HikariDataSource;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Donate extends JavaPlugin {

    /**
     * DonateAPI copies this into its own static field when that class initialises, so DonateAPI
     * must not be used before onEnable runs.
     */
    static Donate plugin;

    private HikariDataSource hikari;

    private String host, database, username, password;
    private int port;

    @Override
    public void onEnable() {
        // Must be set before Commands and Listener read it
        plugin = this;

        getDataFolder().mkdirs();
        //config.yml
        getMySQLParams();     // Получаем данные для подключения к базе
        connectToDatabase();  // Подключаемся к базе

        getCommand("donate").setExecutor(new Commands());
        getServer().getPluginManager().registerEvents(new Listener(), this);
    }

    @Override
    public void onDisable() {
        if (hikari != null) hikari.close();  // Отключение от базы
        getLogger().info("Plugin was disabled");
    }

    /**
     * Checks each setting in order and stops at the first missing one, logging which one and a
     * hint, so the settings after it stay unset. connectToDatabase is still called afterwards. A
     * missing port reads as 0, which is why 0 counts as empty.
     */
    private void getMySQLParams() {
        host = getConfig().getString("host");
        if (host == null) {
            getLogger().severe(ChatColor.RED + "Database host address is empty");
            writeMessagesToConsole(1);
            return;
        }

        port = getConfig().getInt("port");
        if (port == 0) {
            getLogger().severe(ChatColor.RED + "Database port is empty");
            writeMessagesToConsole(1);
            return;
        }

        database = getConfig().getString("database");
        if (database == null) {
            getLogger().severe(ChatColor.RED + "Database is empty");
            writeMessagesToConsole(1);
            return;
        }

        username = getConfig().getString("username");
        if (username == null) {
            getLogger().severe(ChatColor.RED + "Username is empty");
            writeMessagesToConsole(1);
            return;
        }

        password = getConfig().getString("password");
        if (password == null) {
            getLogger().severe(ChatColor.RED + "Password is empty");
            writeMessagesToConsole(1);
            return;
        }
    }

    /**
     * Only codes 1 and 404 print anything; any other code is ignored.
     */
    private void writeMessagesToConsole(int msgCode) {
        switch (msgCode) {
            case 1:
                getLogger().warning("Please! Input correct parameters for connecting to the database in the file config.yml");
                break;
            case 404:
                getLogger().warning("Profile not found!");
                break;
        }
    }

    public HikariDataSource getHikari(){
        return hikari;
    }

    private void connectToDatabase() {  // Подключение к базе
        hikari = new HikariDataSource();
        // The pool holds at most ten connections; host, port, database and credentials are passed
        // as properties of the named MySQL data source class.
        hikari.setMaximumPoolSize(10);
        hikari.setDataSourceClassName("com.mysql.jdbc.jdbc2.optional.MysqlDataSource");
        hikari.addDataSourceProperty("serverName", this.host);
        hikari.addDataSourceProperty("port", this.port);
        hikari.addDataSourceProperty("databaseName", this.database);
        hikari.addDataSourceProperty("user", this.username);
        hikari.addDataSourceProperty("password", this.password);
    }
}
