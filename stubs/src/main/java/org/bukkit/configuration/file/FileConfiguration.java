// Stand-in for the server API's FileConfiguration: nested maps by dotted path, saved with SnakeYAML
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    protected Map<String, Object> root = new LinkedHashMap<>();

    // The map that holds the path's last part; made on the way when asked
    @SuppressWarnings("unchecked")
    private Map<String, Object> parent(String path, boolean make) {
        String[] parts = path.split("\\.");
        Map<String, Object> map = root;
        for (int i = 0; i < parts.length - 1 && map != null; i++) {
            Object next = map.get(parts[i]);
            if (make && !(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(parts[i], next);
            }
            map = next instanceof Map ? (Map<String, Object>) next : null;
        }
        return map;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    public Object get(String path) {
        Map<String, Object> map = parent(path, false);
        return map == null ? null : map.get(last(path));
    }

    // A null value removes the path; an item is kept as its type and amount
    public void set(String path, Object value) {
        // Items are stored as a plain type and amount map, not in Bukkit's serialized form with
        // its == class key.
        if (value instanceof ItemStack item) {
            value = new TreeMap<>(Map.of("type", item.getType().name(), "amount", item.getAmount()));
        }
        Map<String, Object> map = parent(path, value != null);
        if (value != null) {
            map.put(last(path), value);
        } else if (map != null) {
            map.remove(last(path));
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public ItemStack getItemStack(String path) {
        if (!(get(path) instanceof Map<?, ?> map)) {
            return null;
        }
        return new ItemStack(Material.valueOf(String.valueOf(map.get("type"))), ((Number) map.get("amount")).intValue());
    }

    @SuppressWarnings("unchecked")
    public FileConfiguration getConfigurationSection(String path) {
        FileConfiguration section = new FileConfiguration();
        section.root = (Map<String, Object>) get(path);
        return section.root == null ? null : section;
    }

    /**
     * The deep flag is ignored, so only top-level keys come back; Bukkit with true also lists
     * every nested path.
     */
    public Set<String> getKeys(boolean deep) {
        return root.keySet();
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            new Yaml(options).dump(root, out);
        }
    }
}
