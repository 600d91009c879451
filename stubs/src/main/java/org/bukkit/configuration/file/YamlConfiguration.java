// Stand-in for the server API's YamlConfiguration: read with SnakeYAML
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // A missing file gives an empty configuration
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = new FileReader(file)) {
            Object loaded = new Yaml().load(in);
            if (loaded instanceof Map<?, ?> map) {
                config.root = withTextKeys(map);
            }
        } catch (IOException e) {
            System.out.println("Could not load " + file + ": " + e.getMessage());
        }
        return config;
    }

    // Keys such as slot numbers come back as text, as paths name them
    private static Map<String, Object> withTextKeys(Map<?, ?> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((key, value) -> out.put(String.valueOf(key), value instanceof Map<?, ?> inner ? withTextKeys(inner) : value));
        return out;
    }
}
