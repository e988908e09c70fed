// Stand-in for a Bukkit player; LuckPerms answers its permission checks.
package org.bukkit.entity;

import java.util.UUID;

import me.lucko.luckperms.LuckPerms;
import me.lucko.luckperms.api.Contexts;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Printed to standard output with the name, where Bukkit sends it to the player's client; the
     * tests read it back from there.
     */
    public void sendMessage(String message) {
        System.out.println("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return LuckPerms.getApi().getUser(name).getCachedData().getPermissionData(Contexts.global())
                .getPermissionValue(permission).asBoolean();
    }
}
