// Stand-in for the server API's CommandSender: prints and keeps what it is sent
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
    private final String name;
    private final boolean op;
    private final Set<String> permissions = new HashSet<>();
    public final List<String> received = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public boolean hasPermission(String node) {
        // Only exact nodes match here; Bukkit also grants the children that plugin.yml gives a
        // granted node.
        return op || permissions.contains(node);
    }

    public void sendMessage(String text) {
        received.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
