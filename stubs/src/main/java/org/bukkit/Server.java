// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Logger getLogger();
    PluginManager getPluginManager();
    ServicesManager getServicesManager();
    BukkitScheduler getScheduler();
    Player getPlayer(UUID uuid);
    OfflinePlayer getOfflinePlayer(UUID uuid);
    Collection<? extends Player> getOnlinePlayers();
    World getWorld(String name);
}
