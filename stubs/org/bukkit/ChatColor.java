// Stand-in for Bukkit's chat colours, as Minecraft's colour codes.
package org.bukkit;

public final class ChatColor {

    public static final String BOLD = "\u00a7l", DARK_AQUA = "\u00a73", DARK_RED = "\u00a74", GREEN = "\u00a7a", RED = "\u00a7c";
}
