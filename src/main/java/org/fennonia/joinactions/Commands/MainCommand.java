/*
 * Routes one player command by its first argument to subcommands that save or hand out a
 * first-join kit, store or teleport to a spawn point, reload the plugin files, or print help. The
 * plugin's config is both read and written here. Kit items live under Config.firstJoinKit and
 * spawn coordinates under Config.Spawn, and the save subcommands persist them with saveConfig so a
 * later get, spawn or restart sees them. Most player replies are the Config.prefix text followed
 * by a messages-file text, with %player% replaced and PlaceholderAPI placeholders filled in.
 * Console senders are refused before any argument is looked at.
 */
package org.fennonia.joinactions.Commands;

import java.util.HashMap;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.fennonia.joinactions.Main;

public class MainCommand implements CommandExecutor {
    /**
     * Source of the config and messages files and of the save and reload calls that the
     * subcommands use.
     */
    private Main plugin;

    public MainCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // Fetched once per call, so every branch except reload reads and writes these same
        // instances.
        FileConfiguration config = plugin.getConfig();
        FileConfiguration messages = plugin.getMessages();

        // Return message to console
        if(!(sender instanceof Player)){
            // The console gets the no-console-command text with the prefix, colour-translated as a
            // whole; returning false also makes Bukkit show the command's usage text.
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix") + messages.getString("Messages.no-console-command")));
            return false;
        }

        // From here on the sender is a player, so inventory, location and permission calls are
        // available.
        Player player = (Player) sender;

        // If have arguments
        if (args.length > 0) {

            // Get first join kit
            if (args[0].equalsIgnoreCase("getfirstjoinkit")) {

                // Check permissions
                if(!player.hasPermission("joinactions.getfirstjoinkit") && !player.hasPermission("joinactions.*")){
                    // Either the subcommand's own node or joinactions.* is enough. Only the prefix
                    // is colour-translated here; the message part goes through %player%
                    // replacement and PlaceholderAPI as is.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.no-permission").replaceAll("%player%", player.getName())));
                    return true;
                }

                // If there is a kit to load
                if(config.contains("Config.firstJoinKit")){

                    // If inventory is not empty
                    if(!player.getInventory().isEmpty()){
                        // Clearing first means slots not listed in the kit end up empty, so the
                        // player holds exactly the saved kit rather than a mix with old items.
                        player.getInventory().clear();
                    }

                    // Create a map to join config content with items
                    Map<Integer, ItemStack> items = new HashMap<>();

                    // For all items inside 'itemContents' join in only item stack to final map
                    for(String item_index : config.getConfigurationSection("Config.firstJoinKit.itemContents").getKeys(false)){
                        // Each key under itemContents is the slot number written by
                        // savefirstjoinkit; for example, key 8 holds the stack saved from slot 8.
                        // Integer.valueOf throws NumberFormatException on a non-numeric key, and
                        // the itemContents section is expected whenever Config.firstJoinKit
                        // exists.
                        items.put(Integer.valueOf(item_index), config.getItemStack("Config.firstJoinKit.itemContents."+item_index));
                    }

                    // Add items to player
                    items.forEach((k,v) -> {
                        // setItem puts each stack back at its saved index; since the keys are
                        // distinct slot numbers, the HashMap's iteration order does not change the
                        // result.
                        player.getInventory().setItem(k, v);
                    });

                    // Send successfully message
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.kit-loaded").replaceAll("%player%", player.getName())));
                    return true;
                }

                // IF there is not a kit
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix")+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.no-kit").replaceAll("%player%", player.getName()))));
                // Reached when Config.firstJoinKit is absent; here the whole prefix-plus-message
                // string is colour-translated, unlike the permission reply above.
                return true;

            }

            // Save first join kit
            if (args[0].equalsIgnoreCase("savefirstjoinkit")) {

                // Check permissions
                if(!player.hasPermission("joinactions.savefirstjoinkit") && !player.hasPermission("joinactions.*")){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.no-permission").replaceAll("%player%", player.getName())));
                    return true;
                }

                // If inventory is empty
                if(player.getInventory().isEmpty()){
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.empty-inventory").replaceAll("%player%", player.getName())));
                    // An empty inventory is refused before the old kit is removed, so a refused
                    // save leaves the stored kit untouched.
                    return true;
                }

                // Remove the kit saved before, so only this one is kept
                config.set("Config.firstJoinKit", null);

                // For all items inside player inventory
                for(int i = 0; i < player.getInventory().getSize(); i++){
                    // Every slot index below getSize is visited, so the config key equals the slot
                    // number that getfirstjoinkit later passes to setItem.
                    ItemStack item = player.getInventory().getItem(i);

                    // If item is not 'AIR'
                    if(item != null && item.getType() != Material.AIR){
                        // Null and AIR slots get no key. A single sword in slot 0 produces only
                        // Config.firstJoinKit.itemContents.0, so every other slot comes back empty
                        // on load.
                        config.set("Config.firstJoinKit.itemContents."+i, item);
                    }
                }

                // Save config
                plugin.saveConfig();

                // Send created message
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.kit-created").replaceAll("%player%", player.getName())));

                // The kit is already on disk at this point; the reply only reports it.
                return true;
            }

            // Send help menu
            if (args[0].equalsIgnoreCase("help")) {
                // Same lines as the no-argument menu at the end of the method, so an edit to one
                // list belongs in the other too.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l&m               "));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &e&lJoinActions &r&fPlugin &7&oby Sample_Dev"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &eCommands:"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions help &r&7| &bSend this menu"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions reload &r&7| &bReload plugin"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions setspawn &r&7| &bSet world spawn"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions spawn &r&7| &bTeleport to world spawn"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions savefirstjoinkit &r&7| &bSave firt join kit in config.yml"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions getfirstjoinkit &r&7| &bGet firt join kit of config.yml"));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l&m               "));
                return true;
            }

            // Reload plugin
            if (args[0].equalsIgnoreCase("reload")) {

                // The files are reloaded before the reply is built, so a changed prefix or
                // reload-message shows up in this very reply.
                if(player.hasPermission("joinactions.reload") || player.hasPermission("joinactions.*")) {
                    plugin.reloadConfig();
                    plugin.reloadMessages();
                    // The reply reads the files just reloaded, not the ones read before
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, plugin.getMessages().getString("Messages.reload-message").replaceAll("%player%", player.getName()))));
                }else{
                    // The refusal uses the instances fetched at the top, since nothing was
                    // reloaded on this path.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.no-permission").replaceAll("%player%", player.getName())));
                }
                return true;
            }

            // Set 'spawn'
            if (args[0].equalsIgnoreCase("setspawn")) {

                if(player.hasPermission("joinactions.setspawn") || player.hasPermission("joinactions.*")) {
                    // Get player location
                    Location l = player.getLocation();

                    // Set values
                    double x = l.getX();
                    double y = l.getY();
                    double z = l.getZ();
                    // The world is stored by name, and yaw and pitch are kept so a later spawn
                    // teleport also restores the facing direction.
                    String world = l.getWorld().getName();
                    float yaw = l.getYaw();
                    float pitch = l.getPitch();

                    // For example, standing at 100.5, 64.0, -20.3 writes x 100.5, y 64.0 and z
                    // -20.3 under Config.Spawn next to yaw, pitch and world. A second setspawn
                    // overwrites these same keys, and nothing reaches disk until saveConfig below.
                    config.set("Config.Spawn.x", x);
                    config.set("Config.Spawn.y", y);
                    config.set("Config.Spawn.z", z);
                    config.set("Config.Spawn.yaw", yaw);
                    config.set("Config.Spawn.pitch", pitch);
                    config.set("Config.Spawn.world", world);

                    // Save spawn to config
                    plugin.saveConfig();

                    // Send message
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix")+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.spawn-set").replaceAll("%player%", player.getName()))));

                }else{
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.no-permission").replaceAll("%player%", player.getName())));
                }

                return true;
            }

            // Load 'spawn'
            if (args[0].equalsIgnoreCase("spawn")) {

                if(player.hasPermission("joinactions.spawn") || player.hasPermission("joinactions.*")) {

                    // contains only checks for the Config.Spawn section itself, so all six keys
                    // written together by setspawn are expected under it.
                    if(config.contains("Config.Spawn")){

                        // Get spawn values from config
                        double x = Double.valueOf(config.getString("Config.Spawn.x"));
                        // Values are read back as text through getString and parsed here; a key
                        // with no value yields null, and Double.valueOf then throws a
                        // NullPointerException.
                        double y = Double.valueOf(config.getString("Config.Spawn.y"));
                        double z = Double.valueOf(config.getString("Config.Spawn.z"));
                        float yaw = Float.valueOf(config.getString("Config.Spawn.yaw"));
                        float pitch = Float.valueOf(config.getString("Config.Spawn.pitch"));
                        // getWorld looks the saved name up among the server's worlds and gives
                        // null for a name it cannot find.
                        World world = plugin.getServer().getWorld(config.getString("Config.Spawn.world"));

                        // Set location
                        Location l = new Location(world, x, y, z, yaw, pitch);

                        // Teleport player to spawn
                        player.teleport(l);

                        // Send message
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.spawn-message"))));
                        // The reply just sent and the spawn-not-exist one below skip %player%
                        // replacement; only PlaceholderAPI fills them, and their colour codes are
                        // translated separately from the prefix.
                        return true;
                    }

                    // Send no 'spawn' message
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+ChatColor.translateAlternateColorCodes('&', PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.spawn-not-exist"))));

                }else{
                    // Without joinactions.spawn or joinactions.* the config is not read at all, so
                    // a missing spawn is never reported to such a player.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.no-permission").replaceAll("%player%", player.getName())));
                }

                return true;
            }

            // If command not exist
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Config.prefix"))+PlaceholderAPI.setPlaceholders(player, messages.getString("Messages.command-not-exist")));
            // Any other first argument ends here with command-not-exist, again without %player%
            // replacement. Every player path returns true, so Bukkit never adds its usage text for
            // players.
            return true;

        }

        // Send help menu
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l&m               "));
        // This menu is reached only when no argument is given at all; an empty-looking but present
        // argument goes through the checks above instead.
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &e&lJoinActions &r&fPlugin &7&oby Sample_Dev"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &eCommands:"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions help &r&7| &bSend this menu"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions reload &r&7| &bReload plugin"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions setspawn &r&7| &bSet world spawn"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions spawn &r&7| &bTeleport to world spawn"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions savefirstjoinkit &r&7| &bSave firt join kit in config.yml"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "   &7- &a/joinactions getfirstjoinkit &r&7| &bGet firt join kit of config.yml"));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', " "));
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7&l&m               "));
        // Returning true keeps Bukkit from appending its usage text after the menu.
        return true;
    }

}
