// Stand-in for the game server: loads the plugin that plugin.yml names, holds two worlds and
// one player, Steve, and runs the lines typed into its console
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    public final Player player;

    // Loads and enables the plugin, with its files in plugins/<name>/ under the folder
    @SuppressWarnings("unchecked")
    public Server(File folder) throws ReflectiveOperationException {
        worlds.put("world", new World("world"));
        worlds.put("world_nether", new World("world_nether"));
        player = new Player("Steve", new Location(getWorld("world"), 0, 64, 0, 0, 0));
        Bukkit.server = this;
        // Only each command's usage is read from plugin.yml. Aliases and permission entries are
        // ignored here, while Bukkit registers aliases and checks a command's permission before
        // running it.
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, properties) -> commands.put(name, new Command((String) properties.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(folder, "plugins/" + description.get("name")), this);
        plugin.onEnable();
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    // Runs a command line; when the executor returns false the sender also gets the usage
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        // The usage goes out as one message even when empty; Bukkit skips an empty usage and sends
        // each of its lines separately.
        if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
        return true;
    }

    // Runs one console line: a player command, a console command, or one that moves or equips Steve
    void console(String line) {
        String[] words = line.split("\\s+");
        PlayerInventory inventory = player.getInventory();
        switch (line.startsWith("/") ? "/" : words[0]) {
            case "/" -> dispatchCommand(player, line.substring(1));
            case "give" -> {
                int slot = 0;
                while (inventory.getItem(slot) != null) {
                    slot++;
                }
                inventory.setItem(slot, new ItemStack(Material.valueOf(words[1].toUpperCase()), words.length > 2 ? Integer.parseInt(words[2]) : 1));
            }
            case "clear" -> inventory.clear();
            case "tp" -> player.teleport(new Location(getWorld(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]),
                    words.length > 6 ? Float.parseFloat(words[5]) : 0, words.length > 6 ? Float.parseFloat(words[6]) : 0));
            case "perm" -> player.addPermission(words[1]);
            case "inv" -> {
                for (int slot = 0; slot < inventory.getSize(); slot++) {
                    if (inventory.getItem(slot) != null) {
                        System.out.println(slot + ": " + inventory.getItem(slot));
                    }
                }
            }
            case "where" -> System.out.println(player.getLocation());
            default -> dispatchCommand(console, line);
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    server.console(line.trim());
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
    }
}
