/*
 * Wraps the balance store and LuckPerms so that purchases charge a player before granting a group,
 * a permission node or an item. Every purchase goes through takeMoney, which checks the current
 * balance and only then asks SQLManager to deduct; the grant happens only if that returns true.
 * Group and permission grants build a LuckPerms node and set it on the user loaded by UUID. They
 * then save that user, who is looked up again by name.
 */
package ru.evlevik;

import java.util.Collection;

import me.lucko.luckperms.LuckPerms;
import me.lucko.luckperms.api.Contexts;
import me.lucko.luckperms.api.LuckPermsApi;
import me.lucko.luckperms.api.Node;
import me.lucko.luckperms.api.User;
import me.lucko.luckperms.api.caching.PermissionData;
import me.lucko.luckperms.api.context.ContextManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DonateAPI {
    /**
     * Both fields are read once when the class initialises, so LuckPerms and onEnable must have
     * run before the first call.
     */
    private static LuckPermsApi api = LuckPerms.getApi();
    private static Donate plugin = Donate.plugin;

    public static boolean takeMoney(String username, int cost) {
        int balance = SQLManager.getBalance(username);
        // Example: a balance of 100 and a cost of 150 give -50, so the player is told and false is
        // returned; a cost of 100 gives 0 and goes on to the deduction.
        if (balance - cost < 0) {
            Player player = Bukkit.getPlayer(username);
            if (player != null) {
                player.sendMessage(ChatColor.RED + "Недостаточно средств!");
            }
            return false;
        }
        return SQLManager.takeMoney(username, cost);
    }

    public static int getBalance(String username) {
        return SQLManager.getBalance(username);
    }

    public static int getTotalBalance(String username){
        return SQLManager.getTotalBalance(username);
    }

    protected static void addMoney(String username, int money) {
        // A player with no row is created with both amounts set to the added money instead of
        // being incremented.
        if( !SQLManager.playerExists(username) ) {
            SQLManager.createPlayer(username, money, money);
            return;
        } 
            SQLManager.addMoney(username, money);
    }

    public static void setGroup(Player player, String groupName, String server, String worldName, Long expiry, boolean override, int groupCost) {
        User user = api.getUser(player.getUniqueId());

        if (groupName == null) {
            plugin.getServer().getLogger().severe("Группа не найдена!");
            return;
        } else if (user == null) {
            plugin.getServer().getLogger().severe("Игрок не найден");
            return;
        }
        if (server == null) {
            server = "global";
        }
        if (worldName == null) {
            worldName = "global";
        }
        // The charge comes before the node is built, so a failed charge leaves the user untouched
        // and the grant happens only once the payment succeeds.
        if(!DonateAPI.takeMoney(player.getName(), groupCost)){
            player.sendMessage(ChatColor.RED + "Покупка не удалась!");
            return;
        }

        Node node = api.getNodeFactory().newBuilder("group." + groupName).setServer(server).setExpiry(expiry).setWorld(worldName).setOverride(override).build();
        user.setPermission(node);
        saveUser(player);
    }

public static void setPermission(Player player, String permission, String server, String worldName, Long expiry, boolean override, int cost){
    User user = api.getUser(player.getUniqueId());

    if (permission == null) {
        plugin.getServer().getLogger().severe("Permission = null!");
        return;
    } else if (user == null) {
        plugin.getServer().getLogger().severe("Игрок не найден");
        return;
    }
    if (server == null) {
        server = "global";
    }
    if (worldName == null) {
        worldName = "global";
    }
    if(!DonateAPI.takeMoney(player.getName(), cost)){
        player.sendMessage(ChatColor.RED + "Покупка не удалась!");
        return;
    }

    Node node = api.buildNode(permission).setServer(server).setExpiry(expiry).setWorld(worldName).setOverride(override).build();
        user.setPermission(node);
        saveUser(player);


}

    public static void saveUser(Player player) {
        // Looks the user up by name rather than UUID; a user not loaded in LuckPerms is only
        // logged and not saved.
        User user = api.getUser(player.getName());

        if (user == null) {
            plugin.getServer().getLogger().severe("Игрок не найден");
            return;
        }

        api.getUserManager().saveUser(user);

    }

    public static void giveItem(Player player, ItemStack itemStack, int cost){
        if (!takeMoney(player.getName(), cost)) {
            return;
        }
        player.getInventory().addItem(itemStack);
    }

    public boolean hasPermission(Player player, String permission) {
        User user = api.getUser(player.getName());
        ContextManager contextManager = api.getContextManager();
        // Uses the player's applicable contexts when LuckPerms can compute them, otherwise the
        // server's static contexts.
        Contexts contexts = contextManager.lookupApplicableContexts(user).orElseGet(contextManager::getStaticContexts);

        PermissionData permissionData = user.getCachedData().getPermissionData(contexts);
        return permissionData.getPermissionValue(permission).asBoolean();
    }

    public static boolean isPlayerInGroup(Player player, String group) {
        return player.hasPermission("group." + group);
    }

    public static String getPlayerGroup(Player player, Collection<String> possibleGroups) {
        // Returns the first group, in the collection's iteration order, that the player holds
        // through group.<name>, or null when none match or the collection is empty.
        for (String group : possibleGroups)
            if (player.hasPermission("group." + group))
                return group;
        return null;
    }
}
