/*
 * Answers the help command with a short command list for senders holding AV.help or operators, and
 * with an error otherwise.
 */
package dev.merciful.antivpn.commands;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Help implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (!(sender.hasPermission("AV.help")) && !sender.isOp()) {
            sender.sendMessage(ChatColor.RED + "Error: missing permission AV.help");
        }else {
            sender.sendMessage(ChatColor.BOLD + "List of Avaiable Commands:");
            sender.sendMessage("- /avhelp: shows this page" + "\n- /avreload: reloads the config.yml");
        }
        // Returning true in both branches stops Bukkit from also printing the command's usage
        // text.
        return true;
    }
}
