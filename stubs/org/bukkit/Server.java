// Stand-in for a Bukkit server: a console host that loads the plugin and hands it typed lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
  public JavaPlugin plugin;
  private Map<String, Map<String, String>> commands;
  private HashMap<String, Player> players = new HashMap<>();
  private ArrayList<Listener> listeners = new ArrayList<>();

  public Server(File folder) throws Exception
  {
    Bukkit.server = this;
    Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
    commands = (Map) yml.get("commands");
    plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
    plugin.dataFolder = new File(folder, "plugins/" + yml.get("name"));
    plugin.onEnable();
  }

  public static void main(String[] args) throws Exception
  {
    Server server = new Server(new File("."));
    Scanner in = new Scanner(System.in);
    while (in.hasNextLine()) {
      server.run(in.nextLine());
    }
    server.plugin.onDisable();
  }

  public Server getPluginManager()
  {
    return this;
  }

  public void registerEvents(Listener listener, JavaPlugin plugin)
  {
    listeners.add(listener);
  }

  public void broadcastMessage(String message)
  {
    // Prints to standard output only, unlike Bukkit, which sends the message to every online
    // player and the console.
    System.out.println(message);
  }

  public Player getPlayer(String name)
  {
    // Creates a player for any new name, unlike Bukkit, which returns null when no online player
    // matches.
    return players.computeIfAbsent(name, Player::new);
  }

  public void run(String line) throws Exception
  {
    String[] words = line.split(" ", 2);
    if (words[0].equals("op")) {
      getPlayer(words[1]).op = true;
      return;
    }
    Player p = getPlayer(words[0]);
    String text = words.length > 1 ? words[1] : "";
    if (text.startsWith("/")) {
      String[] args = text.substring(1).split(" ");
      String name = args[0];
      Map<String, String> c = commands.get(name);
      if (c == null) {
        p.sendMessage("Unknown command.");
      } else if (c.get("permission") != null && !p.hasPermission(c.get("permission"))) {
        p.sendMessage("You don't have permission.");
      } else if (!plugin.onCommand(p, new Command(name), name, Arrays.copyOfRange(args, 1, args.length))) {
        p.sendMessage(c.getOrDefault("usage", "/" + name));
      }
      return;
    }
    AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p);
    for (Listener l : listeners) {
      for (Method m : l.getClass().getMethods()) {
        if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(e)) {
          m.invoke(l, e);
        }
      }
    }
    if (!e.isCancelled()) {
      broadcastMessage("<" + p.getName() + "> " + text);
    }
  }
}
