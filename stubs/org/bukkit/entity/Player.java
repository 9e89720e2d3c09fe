// Stand-in for a player or the console ("op" makes an operator): prints and keeps what it is sent.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public String received = "";
    private final String name;
    private final List<String> permissions;

    public Player(String name, String... permissions) {
        this.name = name;
        this.permissions = List.of(permissions);
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        received += "\n" + message;
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isOp() {
        return permissions.contains("op");
    }
}
