/*
 * On every player join, asks SQLManager to create a row for that player by name with both amounts
 * zero.
 */
package ru.evlevik;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

public class Listener implements org.bukkit.event.Listener {

    private static Donate plugin = Donate.plugin;

    @EventHandler
    public void onJoin(PlayerJoinEvent event){
        SQLManager.createPlayer(event.getPlayer().getName(), 0,0);
    }

}
