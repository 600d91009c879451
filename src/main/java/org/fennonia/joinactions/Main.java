package org.fennonia.joinactions;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.fennonia.joinactions.Commands.MainCommand;

/**
 * The plugin class that the server creates: writes the default files and hands /joinactions to
 * MainCommand.
 */
public class Main extends JavaPlugin {
    private FileConfiguration messages;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        reloadMessages();
        getCommand("joinactions").setExecutor(new MainCommand(this));
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public void reloadMessages() {
        File file = new File(getDataFolder(), "messages.yml");

        // Write the default messages first when the file is missing
        if (!file.exists()) {
            saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }
}
