/*
 * Each test gets a new temporary folder and a Server built in it, which copies the plugin's
 * default config.yml and messages.yml there and enables the plugin. The tests then dispatch
 * /joinactions lines as Steve or as the console, and assert on the messages each sender keeps in
 * its received list. Building another Server over the same folder enables the plugin again from
 * the files it wrote, so a test can check that a spawn or kit survives the reload. Nodes live on
 * the Player object, so each reload drops them and they must be granted again.
 */
package org.fennonia.joinactions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Loads the plugin as the stand-in server does and runs /joinactions as Steve or the console
class MainCommandTest {
    /**
     * JUnit makes a new empty folder for each test, so plugins/JoinActions starts out holding only
     * what the plugin writes when it is enabled.
     */
    @TempDir
    File folder;
    Server server;

    @BeforeEach
    void load() throws Exception {
        // Also runs from load(String): each new Server brings a new Steve at world 0 64 0, with no
        // nodes and an empty inventory, while the files under folder are kept.
        server = new Server(folder);
    }

    // Loads the plugin again from its files, with Steve granted the node
    void load(String node) throws Exception {
        load();
        // Needed after every load, since the previous Steve's nodes went away with the old Server.
        server.player.addPermission(node);
    }

    // Runs a line as Steve and returns his last reply
    String run(String line) {
        server.dispatchCommand(server.player, line);
        // Only the last message counts, so a line that sends nothing returns the previous reply,
        // and a sender with no messages at all throws IndexOutOfBoundsException.
        return server.player.received.get(server.player.received.size() - 1);
    }

    @Test
    void helpNeedsNoPermission() {
        // Steve holds no node yet, so the menu has to come without any permission.
        server.dispatchCommand(server.player, "joinactions");
        List<String> menu = new ArrayList<>(server.player.received);
        // Cleared so the second run's messages can be compared on their own against the first.
        server.player.received.clear();
        server.dispatchCommand(server.player, "joinactions help");
        assertEquals(menu, server.player.received);
        // Index 7 is the eighth message of the menu, so moving the setspawn line elsewhere in the
        // menu fails this test.
        assertTrue(menu.get(7).contains("/joinactions setspawn"));
    }

    @Test
    void consoleIsRefusedWithUsage() {
        // The console is op, so hasPermission is true for it and this refusal cannot come from a
        // missing node.
        server.dispatchCommand(server.getConsoleSender(), "joinactions help");
        List<String> received = server.getConsoleSender().received;
        assertTrue(received.get(0).endsWith("Only players can use this command."));
        // Server.dispatchCommand sends the plugin.yml usage only when the executor returns false,
        // so this line also proves onCommand returned false for the console.
        assertEquals("/joinactions [help|reload|setspawn|spawn|savefirstjoinkit|getfirstjoinkit]", received.get(1));
    }

    @Test
    void reloadReadsEditedFiles() throws Exception {
        server.player.addPermission("joinactions.reload");
        Path messages = new File(folder, "plugins/JoinActions/messages.yml").toPath();
        Path config = new File(folder, "plugins/JoinActions/config.yml").toPath();
        // Both files are edited on disk while the plugin runs, so the expected reply below only
        // appears if reload reads the new message from messages.yml and the new prefix from
        // config.yml.
        Files.writeString(messages, Files.readString(messages).replace("That command does not exist.", "No such command."));
        Files.writeString(config, Files.readString(config).replace("&8[&eJoinActions&8] &7", "&6> "));
        run("joinactions reload");
        // The expected text shows the &6 in the edited prefix turned into the section sign with 6.
        assertEquals("\u00a76> No such command.", run("joinactions nope"));
    }

    @Test
    void spawnTakesThePlayerBackAlsoAfterALoad() throws Exception {
        load("joinactions.*");
        server.player.teleport(new Location(server.getWorld("world"), 5, 70, -3, 90, 10));
        run("joinactions setspawn");
        // Round one checks spawn straight after setspawn. Round two runs after load() rebuilt the
        // plugin from its files, so the spawn must have been written to config.yml and not only
        // kept in memory.
        for (int i = 0; i < 2; i++) {
            server.player.teleport(new Location(server.getWorld("world_nether"), 0, 0, 0, 0, 0));
            assertTrue(run("joinactions spawn").endsWith("Welcome to spawn, Steve."));
            // Location.toString gives the world name, x, y, z, yaw and pitch, so this checks all
            // six saved values, including yaw 90 and pitch 10.
            assertEquals("world 5.0 70.0 -3.0 90.0 10.0", server.player.getLocation().toString());
            load("joinactions.*");
        }
    }

    @Test
    void kitIsGivenSlotForSlotAndASecondSaveReplacesIt() throws Exception {
        load("joinactions.*");
        PlayerInventory inventory = server.player.getInventory();
        // Slots 0 and 36 lie far apart, so the saved kit has to keep slot numbers and not just the
        // order of the items.
        inventory.setItem(0, new ItemStack(Material.DIAMOND, 3));
        inventory.setItem(36, new ItemStack(Material.BREAD, 5));
        run("joinactions savefirstjoinkit");
        // The slot number ends the path as a key under itemContents.
        assertTrue(YamlConfiguration.loadConfiguration(new File(folder, "plugins/JoinActions/config.yml")).contains("Config.firstJoinKit.itemContents.36"));

        load("joinactions.*");
        inventory = server.player.getInventory();
        inventory.setItem(5, new ItemStack(Material.STONE, 1));
        assertTrue(run("joinactions getfirstjoinkit").endsWith("You got the first join kit, Steve."));
        assertEquals("DIAMOND x3", String.valueOf(inventory.getItem(0)));
        assertEquals("BREAD x5", String.valueOf(inventory.getItem(36)));
        // The stone placed in slot 5 is gone after getfirstjoinkit, so receiving the kit replaces
        // the whole inventory rather than adding to it.
        assertNull(inventory.getItem(5));

        inventory.clear();
        inventory.setItem(0, new ItemStack(Material.STONE, 1));
        run("joinactions savefirstjoinkit");
        run("joinactions getfirstjoinkit");
        assertEquals("STONE x1", String.valueOf(inventory.getItem(0)));
        // The bread from the first save must be gone, so a second save replaces the stored kit
        // instead of merging into it.
        assertNull(inventory.getItem(36));
    }

    @Test
    void unknownSubcommandIsReported() {
        assertTrue(run("joinactions nope").endsWith("That command does not exist."));
    }

    @Test
    void eachSubcommandNeedsItsNodeOrTheWildcard() throws Exception {
        // For each subcommand, a new Steve is refused, the exact node lifts the refusal, and after
        // another load the wildcard alone lifts it too. The checks only look for the word
        // permission, so replies such as no spawn set still pass.
        for (String subcommand : new String[] {"reload", "setspawn", "spawn", "savefirstjoinkit", "getfirstjoinkit"}) {
            load();
            assertTrue(run("joinactions " + subcommand).endsWith("Sorry Steve, you do not have permission."), subcommand);
            server.player.addPermission("joinactions." + subcommand);
            assertFalse(run("joinactions " + subcommand).contains("permission"), subcommand);
            load("joinactions.*");
            assertFalse(run("joinactions " + subcommand).contains("permission"), subcommand);
        }
    }

    @Test
    void missingSpawnItemsAndKitAreReported() throws Exception {
        load("joinactions.*");
        assertTrue(run("joinactions spawn").endsWith("No spawn is set yet."));
        // With an empty inventory the save is refused, which is also why getfirstjoinkit next
        // finds no kit.
        assertTrue(run("joinactions savefirstjoinkit").endsWith("Your inventory is empty, Steve."));
        assertTrue(run("joinactions getfirstjoinkit").endsWith("No first join kit is saved yet, Steve."));
    }
}
