// Stand-in for PlaceholderAPI, which no registry serves: only the members the plug-in calls.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public abstract class PlaceholderHook {
    /** The text for %identifier_params%, or null to leave it as it is. */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }
}
