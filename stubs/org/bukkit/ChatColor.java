// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor
{
  DARK_GRAY, GREEN, DARK_GREEN, RED, BOLD;

  public String toString()
  {
    return "\u00a7" + "8a2cl".charAt(ordinal());
  }
}
