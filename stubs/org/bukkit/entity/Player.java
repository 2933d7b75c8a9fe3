// Stand-in for the Bukkit API: operators hold every permission.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
  private String name;
  public boolean op;
  public World world = () -> "world";

  public Player(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public World getWorld()
  {
    return world;
  }

  public boolean hasPermission(String permission)
  {
    // Ignores the permission name, unlike Bukkit, which checks each node.
    return op;
  }

  public void sendMessage(String message)
  {
    System.out.println("[" + name + "] " + message);
  }
}
