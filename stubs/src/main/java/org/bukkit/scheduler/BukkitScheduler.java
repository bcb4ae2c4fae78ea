// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task off the main thread after delay ticks (a tick is 50 ms). */
    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);
}
