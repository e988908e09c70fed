/*
 * Handles the donate command: admins add or take money for a named player, and a player whose
 * total balance is at least 6000 gets the sponsor group at no cost. Every unmatched or refused
 * case reaches the shared error log at the end.
 */
package ru.evlevik;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
    
    private Donate plugin = Donate.plugin;
    
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // With no arguments the switch gets the empty string, which lands in default instead of
        // reading args[0].
        switch (args.length == 0 ? "" : args[0]){

            case "add":
                // Fewer than three arguments or no donate.admin permission break to the not-found
                // log, and a non-numeric amount makes parseInt throw.
                if (args.length < 3 || !sender.hasPermission("donate.admin")) break;
                DonateAPI.addMoney(args[1], Integer.parseInt(args[2]));
                return true;
            case "take":
                if (args.length < 3 || !sender.hasPermission("donate.admin")) break;
                DonateAPI.takeMoney(args[1], Integer.parseInt(args[2]));
                return true;
            case "sponsor":
                if(!(sender instanceof Player)){
                    plugin.getLogger().info("Только игрок может выполнять данную команду");
                    return true;
                }
                Player player = (Player)sender;
                if(SQLManager.getTotalBalance(player.getName())>=6000){
                    DonateAPI.setGroup(player,"sponsor", "global", "global", 0l, true, 0);
                    return true;
                }
                break;
            default:
                break;
        }
        plugin.getServer().getLogger().severe("Команда не найдена!");
        return true;
    }
}
