// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemStack;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    boolean contains(String path);
    Object get(String path);
    void set(String path, Object value);
    boolean isString(String path);
    String getString(String path);
    boolean isInt(String path);
    int getInt(String path);
    long getLong(String path);
    boolean isDouble(String path);
    double getDouble(String path);
    boolean isBoolean(String path);
    boolean getBoolean(String path);
    boolean isList(String path);
    List<String> getStringList(String path);
    boolean isConfigurationSection(String path);
    ConfigurationSection getConfigurationSection(String path);
    ItemStack getItemStack(String path);
}
