// Stand-in for the server API's Player
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;

    public Player(String name, Location location) {
        super(name, false);
        this.location = location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * This always succeeds here; Bukkit's teleport returns false when the move is cancelled.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }
}
