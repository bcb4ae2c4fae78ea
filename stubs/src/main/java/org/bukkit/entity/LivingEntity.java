// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.entity;

import org.bukkit.attribute.Attributable;

public interface LivingEntity extends Entity, Attributable {
    double getHealth();
    Player getKiller();
}
