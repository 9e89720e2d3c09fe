// Stand-in for Bukkit's JavaPlugin: its data is in plugins/NAME.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Configuration description = new Configuration("/plugin.yml", null);
    private final Path configFile = Path.of("plugins", description.getString("name"), "config.yml");
    private Configuration config;

    public Configuration getDescription() {
        return description;
    }

    public Configuration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = new Configuration("/config.yml", configFile);
    }

    public void saveDefaultConfig() {
        try {
            if (!Files.exists(configFile)) {
                Files.createDirectories(configFile.getParent());
                Files.copy(getClass().getResourceAsStream("/config.yml"), configFile);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Command getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public Logger getLogger() {
        // Bukkit gives a PluginLogger that prefixes messages with the plugin name; this returns
        // the plain global logger of that name.
        return Logger.getLogger(description.getString("name"));
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public static class Configuration extends HashMap<String, Object> {

        public Configuration(String resource, Path file) {
            putAll(new Yaml().load(JavaPlugin.class.getResourceAsStream(resource)));
            try {
                if (file != null && Files.exists(file)) {
                    putAll(new Yaml().load(Files.readString(file)));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }

        public String getString(String path) {
            return Objects.toString(get(path), null);
        }

        public boolean getBoolean(String path) {
            return Boolean.TRUE.equals(get(path));
        }

        public String getVersion() {
            return getString("version");
        }

        public Configuration options() {
            return this;
        }

        /**
         * Always false here; in Bukkit this reports the flag that copyDefaults(true) sets.
         */
        public boolean copyDefaults() {
            return false;
        }
    }
}
