// Stand-in for the server API's Bukkit: the server that is running
package org.bukkit;

import org.bukkit.command.CommandSender;

public class Bukkit {
    static Server server;

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
