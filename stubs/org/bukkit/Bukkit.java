// Stand-in for Bukkit's gateway to the running Server.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(server.players.values());
    }

    /**
     * Gives a Player here; Bukkit returns a ConsoleCommandSender.
     */
    public static Player getConsoleSender() {
        return server.console;
    }
}
