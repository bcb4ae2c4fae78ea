// Stand-in for the Bukkit API, which no registry serves: only the members the plug-in or the stand-in console calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.MemorySection;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** YAML read and written with snakeyaml. */
public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ex) {
                // Logs only when a server is set, while Bukkit logs every load failure at severe.
                if (Bukkit.getServer() != null) {
                    Bukkit.getLogger().severe("Cannot load " + file + ": " + ex.getMessage());
                }
            }
        }
        return config;
    }

    @Override
    public void loadFromString(String contents) {
        map.clear();
        Object root = new Yaml().load(contents);
        // A root that is not a map leaves the config empty, where Bukkit throws
        // InvalidConfigurationException. Maps tagged == stay sections here instead of becoming
        // objects.
        if (root instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
                set(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        Map<?, ?> root = (Map<?, ?>) plain(this);
        return root.isEmpty() ? "" : new Yaml(options).dump(root);
    }

    private static Object plain(Object value) {
        if (value instanceof YamlConfiguration || value instanceof MemorySection) {
            Map<String, Object> out = new LinkedHashMap<>();
            MemorySection section = (MemorySection) value;
            for (String key : section.getKeys(false)) {
                out.put(key, plain(section.get(key)));
            }
            return out;
        }
        if (value instanceof ItemStack) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("==", "org.bukkit.inventory.ItemStack");
            out.putAll(((ItemStack) value).serialize());
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(plain(item));
            }
            return out;
        }
        return value;
    }
}
