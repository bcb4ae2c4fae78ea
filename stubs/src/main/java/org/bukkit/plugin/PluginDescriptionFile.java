// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What a plugin.yml says: name, main, version, commands and permissions. */
public final class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream stream) {
        Object loaded = new Yaml().load(stream);
        // A document that is not a map gives an empty description here, and a missing name,
        // version or main reads as the text "null", where Bukkit throws
        // InvalidDescriptionException.
        this.yaml = loaded instanceof Map ? castMap(loaded) : new LinkedHashMap<>();
    }

    public PluginDescriptionFile(String name, String version, String mainClass) {
        this.yaml = new LinkedHashMap<>();
        yaml.put("name", name);
        yaml.put("version", version);
        yaml.put("main", mainClass);
    }

    public String getName() { return String.valueOf(yaml.get("name")); }
    public String getVersion() { return String.valueOf(yaml.get("version")); }
    public String getMain() { return String.valueOf(yaml.get("main")); }

    /** Command name to its plugin.yml entries. */
    public Map<String, Map<String, Object>> getCommands() { return section("commands"); }

    /** Permission node to its plugin.yml entries, such as default. */
    public Map<String, Map<String, Object>> getPermissions() { return section("permissions"); }

    private Map<String, Map<String, Object>> section(String key) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        if (yaml.get(key) instanceof Map) {
            for (Map.Entry<String, Object> entry : castMap(yaml.get(key)).entrySet()) {
                out.put(entry.getKey(), entry.getValue() instanceof Map ? castMap(entry.getValue()) : new LinkedHashMap<>());
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) { return (Map<String, Object>) map; }
}
