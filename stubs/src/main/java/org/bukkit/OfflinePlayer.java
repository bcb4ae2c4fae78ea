// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    long getLastPlayed();
    Player getPlayer();
}
