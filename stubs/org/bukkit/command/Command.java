// Stand-in for Bukkit's plugin command; on a false result it sends the default usage, /label.
package org.bukkit.command;

public class Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        if (executor.onCommand(sender, this, label, args)) return true;
        sender.sendMessage("/" + label);
        return false;
    }
}
