/*
 * A Bukkit plugin that clears and locks chat through commands, and holds back chat messages while
 * chat is locked. onEnable registers the class as its own listener and writes the default config
 * if none exists. onCommand dispatches on the command name and shares a lock flag and a world list
 * with the chat handler. The handler cancels messages from players who lack chat.talk. Broadcast
 * texts come from config keys, with %PLAYERNAME% replaced by the sender's name.
 */
package me.daltaro.ced;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{

  /**
   * Set by /cclock, cleared by /ccunlock and read on the async chat thread; volatile makes the
   * command thread's write visible there without locking.
   */
  private volatile boolean Deactivate = false;
  /**
   * World names where chat is blocked even while the global lock is off; /ccunlock empties it.
   */
  public ArrayList<String> worlds = new ArrayList<String>();

  public void onEnable()
  {
   // Registering this instance lets Falar receive chat events; without it the lock flag would
   // never be checked.
   getServer().getPluginManager().registerEvents(this, this);
    File f = new File(this.getDataFolder(), "config.yml");
    // The bundled default is written only when the file is absent, so an edited config is not
    // overwritten at startup.
    if(!f.exists()) {
      this.saveDefaultConfig();
    }
  }

  public void onDisable()
  {
  }

  /**
   * Each branch matches the command name case-insensitively, and the method returns true in every
   * case, so Bukkit never shows the command's usage text.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String commandLable, String[] arg)
  {
  
    if (cmd.getName().equalsIgnoreCase("ccunlock"))
    {
      // Unlock clears both the per-world list and the global flag, so chat opens in every world at
      // once.
      worlds.removeAll(worlds);
      Deactivate = false;
      CommandSender p = sender;
      Bukkit.getServer().broadcastMessage(getConfig().getString("chatunlock-message").replace("%PLAYERNAME%", p.getName()));
      return true;
    }
    else if (cmd.getName().equalsIgnoreCase("cclock"))
    {
      Deactivate = true;
      CommandSender p = sender;
      Bukkit.getServer().broadcastMessage(getConfig().getString("chatlock-message").replace("%PLAYERNAME%", p.getName()));
      return true;
    }
    else if (cmd.getName().equalsIgnoreCase("cc"))
    {
      // 46 passes of two blank lines send 92 empty lines to every player, scrolling old chat out
      // of view before the clear notice.
      for (int i = 0; i < 46; i++)
      {
        Bukkit.broadcastMessage(" ");
        Bukkit.broadcastMessage(" ");
      }
      CommandSender p = sender;
      Bukkit.getServer().broadcastMessage(getConfig().getString("clearchat-message").replace("%PLAYERNAME%", p.getName()));
      // Only the sender also gets a framed confirmation built from publicclear-message.
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
      sender.sendMessage(ChatColor.DARK_GRAY + " ");
      sender.sendMessage(getConfig().getString("publicclear-message").replace("%PLAYERNAME%", p.getName()));
      sender.sendMessage(ChatColor.DARK_GRAY + " ");
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
    }
    else if (cmd.getName().equalsIgnoreCase("cp"))
    {
      // Sends the same 92 blank lines as /cc, but only to the sender, so other players' chat is
      // untouched.
      for (int i = 0; i < 46; i++)
      {
        sender.sendMessage(" ");
        sender.sendMessage(" ");
      }
      CommandSender p = sender;
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
      sender.sendMessage(ChatColor.DARK_GRAY + " ");
      sender.sendMessage(getConfig().getString("privateclear-message").replace("%PLAYERNAME%", p.getName()));
      sender.sendMessage(ChatColor.DARK_GRAY + " ");
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
    }
    else if (cmd.getName().equalsIgnoreCase("cchelp"))
    {
      sender.sendMessage(" ");
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
      sender.sendMessage(ChatColor.GREEN + "Plugin By: " + ChatColor.BOLD + "Sam Example");
      sender.sendMessage(ChatColor.GREEN + "Version 2.5 ");
      sender.sendMessage(ChatColor.DARK_GRAY + " ");
      sender.sendMessage(ChatColor.GREEN + "/cc" + ChatColor.DARK_GREEN + ": Clear public chat");
      sender.sendMessage(ChatColor.GREEN + "/cp" + ChatColor.DARK_GREEN + ": Clear your own chat");
      sender.sendMessage(ChatColor.GREEN + "/cclock" + ChatColor.DARK_GREEN + ": Lock the chat");
      sender.sendMessage(ChatColor.GREEN + "/ccunlock" + ChatColor.DARK_GREEN + ": Unlock the chat");
      sender.sendMessage(ChatColor.GREEN + "/ccperm" + ChatColor.DARK_GREEN + ": List of permissions");
      sender.sendMessage(ChatColor.GREEN + "/ccreload" + ChatColor.DARK_GREEN + ": Reloads the config");
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
      sender.sendMessage(" ");
    }
     if(cmd.getName().equalsIgnoreCase("ccreload")) {
      // The file check runs after the reload and its success message; a missing config.yml is then
      // rewritten from the bundled default.
      reloadConfig();
      sender.sendMessage(ChatColor.GREEN + "Config reloaded!");
      File f = new File(this.getDataFolder(), "config.yml");
      if(!f.exists()) {
        this.saveDefaultConfig();
        sender.sendMessage(ChatColor.RED + "Config missing! Creating a new one.");
        sender.sendMessage(ChatColor.GREEN + "New config created.");
      }
    }
        if (cmd.getName().equalsIgnoreCase("ccperm"))
    {
      sender.sendMessage(" ");
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
      sender.sendMessage(ChatColor.GREEN + "Permissions:");
      sender.sendMessage(ChatColor.GREEN + "/cc" + ChatColor.DARK_GREEN + ": chat.public");
      sender.sendMessage(ChatColor.GREEN + "/cp" + ChatColor.DARK_GREEN + ": chat.private");
      sender.sendMessage(ChatColor.GREEN + "/ccunlock" + ChatColor.DARK_GREEN + ": chat.unlock");
      sender.sendMessage(ChatColor.GREEN + "/cclock" + ChatColor.DARK_GREEN + ": chat.lock");
      sender.sendMessage(ChatColor.GREEN + "/ccreload" + ChatColor.DARK_GREEN + ": chat.reload");
      sender.sendMessage(ChatColor.GREEN + "Talk while chat is locked" + ChatColor.DARK_GREEN + ": chat.talk");
      sender.sendMessage(ChatColor.DARK_GRAY + "---------------");
      sender.sendMessage(" ");
    }
    return true;
  }

  @EventHandler
  public void Falar(AsyncPlayerChatEvent e)
  {
    Player p = e.getPlayer();
    World w = p.getWorld();
    String world = w.getName();
    // This runs on an async chat thread and matches worlds by name.
    if (Deactivate || worlds.contains(world))
    {
      // Holders of chat.talk bypass both the global lock and the per-world block.
      if (!p.hasPermission("chat.talk"))
      {
        // Cancelling keeps the message from reaching anyone; the speaker gets the configured
        // cantchat-message instead.
        e.setCancelled(true);
        p.sendMessage(getConfig().getString("cantchat-message"));
      }
    }
  }
}
