/*
 * Reloads the plugin's config.yml when a sender holding AV.reload, or an operator, runs the
 * command, and otherwise replies with an error.
 */
package dev.merciful.antivpn.commands;

import dev.merciful.antivpn.AVMain;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor {

    /**
     * Kept from the constructor so the command reloads the config of the running plugin instance.
     */
    private AVMain plugin;

        public Reload(AVMain plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender.hasPermission("AV.reload")) && !sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "Error: missing permission AV.Reload");
        }else {
            sender.sendMessage(ChatColor.GREEN + "[AntiVPN] config.yml has been reloaded!");
            plugin.reloadConfig();
        }
        return true;
    }
}
