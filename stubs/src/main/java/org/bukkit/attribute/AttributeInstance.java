// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.attribute;

public interface AttributeInstance {
    double getValue();
}
