// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();
}
