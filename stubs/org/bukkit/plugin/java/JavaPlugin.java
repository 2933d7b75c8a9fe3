// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
  public File dataFolder;
  private FileConfiguration config;

  public abstract void onEnable();

  public abstract void onDisable();

  public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

  public Server getServer()
  {
    return Bukkit.getServer();
  }

  public File getDataFolder()
  {
    return dataFolder;
  }

  public FileConfiguration getConfig()
  {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void saveDefaultConfig()
  {
    File f = new File(dataFolder, "config.yml");
    try {
      if (!f.exists()) {
        dataFolder.mkdirs();
        Files.copy(getClass().getResourceAsStream("/config.yml"), f.toPath());
      }
    } catch (IOException e) {
      // Throws here, where Bukkit's saveResource logs the failure.
      throw new UncheckedIOException(e);
    }
  }

  public void reloadConfig()
  {
    config = new FileConfiguration();
    // Bundled defaults become plain top-level keys; Bukkit keeps them as defaults and reads dotted
    // paths.
    config.putAll(new Yaml().load(getClass().getResourceAsStream("/config.yml")));
    try {
      config.putAll(new Yaml().load(new FileInputStream(new File(dataFolder, "config.yml"))));
    } catch (FileNotFoundException e) {
    }
  }
}
