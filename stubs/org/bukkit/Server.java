// Stand-in for a Minecraft server with the plugin; main is its console (README).
package org.bukkit;

import java.lang.reflect.*;
import java.net.InetAddress;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    final Map<String, Player> players = new HashMap<>();
    public final Player console = new Player("CONSOLE", "op");
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();

    public JavaPlugin load() throws Exception {
        Bukkit.server = this;
        var description = new JavaPlugin.Configuration("/plugin.yml", null);
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public boolean login(Player player, String address) throws Exception {
        PlayerLoginEvent event = new PlayerLoginEvent(player, InetAddress.getByName(address));
        for (Listener listener : listeners) {
            // Every public @EventHandler method gets the login event, whatever its parameter type;
            // Bukkit dispatches by the event class each handler declares.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        e.getCause().printStackTrace();
                    }
                }
            }
        }
        if (event.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            player.sendMessage(event.getKickMessage());
            return false;
        }
        // Players are never removed here, as there is no quit; Bukkit drops them on disconnect.
        players.put(player.getName(), player);
        return true;
    }

    public void dispatch(CommandSender sender, String label, String[] args) {
        commands.get(label).execute(sender, label, args);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.load();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().trim().split("\\s+");
            try {
                if (words[0].equals("login")) {
                    server.login(new Player(words[1], Arrays.copyOfRange(words, 3, words.length)), words[2]);
                } else {
                    server.dispatch(words[0].equals("console") ? server.console : server.players.get(words[0]), words[1], Arrays.copyOfRange(words, 2, words.length));
                }
            } catch (RuntimeException e) {
                System.out.println(e);
            }
        }
        plugin.onDisable();
    }
}
