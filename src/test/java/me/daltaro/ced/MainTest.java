/*
 * Runs the plugin inside the stub Server and checks what it prints. run() points System.out at a
 * buffer, feeds each line to Server.run and returns only that call's output. The first run() in a
 * test builds the Server, which enables the plugin. Later calls reuse that Server, so a lock set
 * in one call still holds in the next. A line "op Al" makes Al an operator; any other line is a
 * player name followed by chat text or a /command.
 */
package me.daltaro.ced;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class MainTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;
  private Path config;

  private String run(String... lines) throws Exception
  {
    // Set again on each call because setOut is global; autoflush pushes every println into the
    // buffer before it is read.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    if (server == null) {
      server = new Server(folder.getRoot());
      config = folder.getRoot().toPath().resolve("plugins/ced/config.yml");
    }
    out.reset();
    for (String line : lines) {
      server.run(line);
    }
    return out.toString("UTF-8");
  }

  @Test
  public void enableWritesTheConfigAndKeepsAnExistingOne() throws Exception
  {
    run();
    assertTrue(Files.exists(config));
    Files.writeString(config, "kept");
    // The next run() then builds a new server, which enables the plugin again over the edited
    // file.
    server = null;
    run();
    assertEquals("kept", Files.readString(config));
  }

  @Test
  public void clearPublicChat() throws Exception
  {
    assertTrue(run("op Al", "Al /cc").startsWith(" \n".repeat(92)
      + "Chat cleared by Al.\n[Al] §8---------------\n[Al] §8 \n[Al] Public chat cleared.\n"));
  }

  @Test
  public void clearOwnChat() throws Exception
  {
    // Expects 92 private single-space lines before the notice.
    assertTrue(run("op Al", "Al /cp").startsWith("[Al]  \n".repeat(92)
      + "[Al] §8---------------\n[Al] §8 \n[Al] Your chat cleared.\n"));
  }

  @Test
  public void lockLetsOnlyChatTalkTalk() throws Exception
  {
    // Bo, who is not an operator, gets a private refusal while Al's chat still goes out.
    assertEquals("Chat locked by Al.\n[Bo] Chat is locked.\n<Al> hi\n", run("op Al", "Al /cclock", "Bo hi", "Al hi"));
  }

  @Test
  public void unlockLetsChatFlow() throws Exception
  {
    run("op Al", "Al /cclock");
    assertEquals("Chat unlocked by Al.\n<Bo> hi\n", run("Al /ccunlock", "Bo hi"));
  }

  @Test
  public void helpAndPermListTheCommands() throws Exception
  {
    assertTrue(run("Bo /cchelp").contains("[Bo] §aVersion 2.5 \n[Bo] §8 \n[Bo] §a/cc§2: Clear public chat\n"));
    assertTrue(run("Bo /ccperm").contains("[Bo] §a/cc§2: chat.public\n"));
  }

  @Test
  public void reloadReadsTheConfigAgainAndWritesAMissingOne() throws Exception
  {
    run("op Al");
    Files.writeString(config, "clearchat-message: Cleared!");
    assertTrue(run("Al /ccreload", "Al /cc").contains("Cleared!\n"));
    Files.delete(config);
    String s = run("Al /ccreload", "Al /cc");
    assertTrue(s.contains("[Al] §cConfig missing! Creating a new one.\n") && s.contains("Chat cleared by Al.\n"));
    assertTrue(Files.exists(config));
  }

  @Test
  public void commandsNeedTheirPermission() throws Exception
  {
    String refused = "[Bo] You don't have permission.\n";
    assertEquals(refused + refused + "<Bo> hi\n", run("Bo /cclock", "Bo /cc", "Bo hi"));
  }

  @Test
  public void handledCommandsReportSuccess() throws Exception
  {
    // Server.run prints a usage line only when onCommand returns false.
    assertFalse(run("op Al", "Al /cc", "Al /cchelp").contains("[Al] /cc"));
  }

  @Test
  public void worldLockBlocksListedWorldsUntilUnlock() throws Exception
  {
    run("op Al");
    server.getPlayer("Al").world = server.getPlayer("Ne").world = () -> "nether";
    ((Main) server.plugin).worlds.add("nether");
    // Ne is blocked by the listed world, while Al, in the same world, still talks; after the
    // unlock Ne's chat goes through.
    assertEquals("[Ne] Chat is locked.\n<Bo> hi\n<Al> hi\nChat unlocked by Al.\n<Ne> hi\n",
      run("Ne hi", "Bo hi", "Al hi", "Al /ccunlock", "Ne hi"));
  }
}
