// Stand-in for Bukkit's CommandSender: the console or a player.
package org.bukkit.command;

public interface CommandSender {

    /**
     * Every sender holds every permission unless it overrides this; in Bukkit each sender answers
     * for itself.
     */
    default boolean hasPermission(String permission) {
        return true;  // the console
    }
}
