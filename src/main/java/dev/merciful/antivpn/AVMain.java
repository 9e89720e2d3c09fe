/*
 * Blocks or reports players whose login address an external lookup flags as a VPN or proxy. On
 * each login the listener runs a blocking lookup through VPNChecker, then reads that class's
 * static verdict and type, so the lookup must finish before Kick or Notify runs. The config key
 * Mode picks kicking or notifying. Players holding AV.bypass are never acted on, and holders of
 * AV.notify or operators get the staff message. Enabling saves the default config, registers this
 * class as the listener, starts the version check and binds the two command executors.
 */
package dev.merciful.antivpn;

import dev.merciful.antivpn.commands.Help;
import dev.merciful.antivpn.commands.Reload;
import dev.merciful.antivpn.update.UpdateChecker;
import dev.merciful.antivpn.vpn.VPNChecker;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class AVMain extends JavaPlugin implements Listener {

    /**
     * Staff recipients for Kick and Notify are taken from this collection, fetched when the plugin
     * object is created.
     */
    Collection<? extends Player> players = Bukkit.getOnlinePlayers(); //Gets every online player

    /**
     * Read once when the plugin object is created, so reloading the config does not change the key
     * sent in lookups.
     */
    private String api_key = getConfig().getString("API Key");

    public String getApi_key() {
        return api_key;
    }

    @Override
    public void onEnable() {
        // Plugin startup logic Plugin Enabled
        Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "AntiVPN has started -By Vexmoor"); //Log enable message

        getConfig().options().copyDefaults(); //Generates config.yml
        saveDefaultConfig();

        getServer().getPluginManager().registerEvents(this, this); //Registers plugin as event

        //Update Checker
        new UpdateChecker(this, 12345).getVersion(version -> {

            // The flag is read when the callback runs, and only an exact string match with the
            // plugin's own version counts as up to date.
            if (getConfig().getBoolean("Update Checker")) {
                if (this.getDescription().getVersion().equals(version)) {
                    getLogger().info("No update available");
                } else {
                    getLogger().info("There is a new update available.");
                }
            }
        });

        this.getCommand("avreload").setExecutor(new Reload(this));
        this.getCommand("avhelp").setExecutor(new Help());
    }

    @Override
    public void onDisable() {
        // Plugin shutdown logic Plugin Disabled
        Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "AntiVPN has stopped!");
    }

    //===============================Events============================================================================

    @EventHandler
    public void Join(PlayerLoginEvent e) {
        // Returns only after the response is parsed, which sets the static verdict that the
        // branches below read.
        new VPNChecker(this).GetipRequest(e.getAddress().getHostAddress()); //Calls VPNChecker to start checking the origin IP

        // Any Mode text containing Kick selects kicking; every other value falls through to
        // notification.
        if (getConfig().getString("Mode").contains("Kick")) { //if the mode is kick
            Kick(e);
        } else {
            Notify(e);
        }
    }

    //================================================================================================================

    //===================================Code for Kicking player======================================================
    public void Kick(PlayerLoginEvent e) {
        if (VPNChecker.getResults() && !e.getPlayer().hasPermission("AV.bypass")) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + e.getPlayer().getName() + " has been kicked for being on a VPN/Proxy"); //Log the kick message
            Bukkit.getConsoleSender().sendMessage(ChatColor.BOLD + "Type: " + VPNChecker.getType());
            // Refusing the login here keeps the player off the server and shows them the
            // configured message.
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, getConfig().getString("Kick Message")); //kick message

            for (Player onlinePlayers : players) { //Notifies online staff

                if (onlinePlayers.hasPermission("AV.notify") || onlinePlayers.isOp()) { //AV.notify and op get the notification
                    onlinePlayers.sendMessage(ChatColor.DARK_AQUA + e.getPlayer().getName() + " has been disconnected for being on a " + VPNChecker.getType());
                }
            }
            return;
        }
    }
    //==================================================================================================================


    //==================================Code for notifying players======================================================
    public void Notify(PlayerLoginEvent e) {
        // Same test as Kick, but the player is let in and only the console and staff are told.
        if (VPNChecker.getResults() && !e.getPlayer().hasPermission("AV.bypass")) { //Checks for payers bypass permission
            Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + e.getPlayer().getName() + " has joined on a " + VPNChecker.getType()); //Logs if a user joins on a VPN

            for (Player onlinePlayers : players) {

                if (onlinePlayers.hasPermission("AV.notify") || onlinePlayers.isOp()) {
                    onlinePlayers.sendMessage(ChatColor.DARK_AQUA + e.getPlayer().getName() + " has joined on a " + VPNChecker.getType());
                }
            }
            return;
        }
    }
}
