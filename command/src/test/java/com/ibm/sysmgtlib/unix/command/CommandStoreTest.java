/*
 * Tests the agent's command store. It covers saving commands as XML under <home>/dcem/cmds,
 * reading them back filled in with defaults, splitting them into task and target parts, and
 * listing, overwriting and deleting them. It also covers generating and deleting perl scripts, and
 * the reason codes returned when a request is refused. Two tests check DistDomXMLWriter's locale
 * attributes and DistExec's printed output directly. Each test gets a fresh agent, built by
 * CommandExecutionTest.agent on its own temporary home.
 */
package com.ibm.sysmgtlib.unix.command;

import static com.ibm.sysmgtlib.unix.command.CommandExecutionTest.list;
import static org.junit.Assert.*;

import com.ibm.sysmgtlib.unix.command.base.etc.DistDomXMLWriter;
import com.ibm.sysmgtlib.unix.command.base.etc.DistExec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving, reading, listing, deleting and scripting commands through the agent, on preferences in
 * a temporary home.
 */
public class CommandStoreTest
{
  @Rule
  public TemporaryFolder mHome = new TemporaryFolder();

  private DistCommandAgentServiceImpl mAgent;

  @Before
  public void setUp() throws Throwable
  {
    mAgent = CommandExecutionTest.agent(mHome);
  }

  /**
   * Sets five of the 38 properties, using String, Integer, Boolean and Vector values so that each
   * type's round trip is checked. The remaining properties come from the defaults when the command
   * is read back.
   */
  static Map command(String pCommand)
  {
    Map properties = new Hashtable();
    properties.put("CommandDescription", "lists a directory");
    properties.put("Command", pCommand);
    properties.put("Fanout", Integer.valueOf(8));
    properties.put("TimeoutEnabled", Boolean.TRUE);
    properties.put("Hosts", list("n1", "n2"));
    return properties;
  }

  @Test
  public void describesTheService() throws Exception
  {
    assertEquals("DistCommandAgentService", mAgent.getName());
    assertTrue(mAgent.getDescription().length() > 0);
    assertEquals("1.0", mAgent.getVersion());
    assertTrue(mAgent.isVersionCompatibleWith("1.0"));
    // Of the two versions tried, only the exact "1.0" is accepted.
    assertFalse(mAgent.isVersionCompatibleWith("1.1"));
    Map environment = new Hashtable();
    mAgent.setEnvironment(environment);
    // The same map instance comes back, not a copy.
    assertSame(environment, mAgent.getEnvironment());
  }

  @Test
  public void givesDefaultsAndContextNames() throws Exception
  {
    Map defaults = mAgent.getDefaultCommandProperties();
    // There are 38 defaults, the same count as a saved command has when read back.
    assertEquals(38, defaults.size());
    assertEquals(Integer.valueOf(32), defaults.get("Fanout"));
    assertEquals("$PATH", defaults.get("CommandPath"));
    assertEquals(Boolean.FALSE, defaults.get("TimeoutEnabled"));
    assertTrue(defaults.get("Hosts") instanceof Vector);

    Collection names = mAgent.getAvailableContextNames();
    assertEquals(10, names.size());
    assertTrue(names.contains(CommandDataBean.CMD_COMMAND_INFO_CONTEXT));
    assertTrue(names.contains(CommandDataBean.CMD_DSH_COMMAND_TARGET_CONTEXT));
  }

  @Test
  public void savesAndReadsBackACommandWithItsTypesAndDefaults() throws Exception
  {
    // The <, & and quotes in the command check that the text survives being written to XML and
    // read back.
    String path = mAgent.saveCommand(new CommandPrimaryKey("Listing"), command("ls -l <dir> & echo \"done\""));
    assertEquals(new File(mHome.getRoot(), "dcem/cmds/Listing.xml").getPath(), path);
    assertTrue(new File(path).isFile());

    CommandDataBean bean = mAgent.getCommand(new CommandPrimaryKey("Listing"));
    assertEquals("ls -l <dir> & echo \"done\"", bean.getProperty("Command"));
    assertEquals("lists a directory", bean.getProperty("CommandDescription"));
    assertEquals(Integer.valueOf(8), bean.getProperty("Fanout"));
    assertEquals(Boolean.TRUE, bean.getProperty("TimeoutEnabled"));
    assertEquals(list("n1", "n2"), bean.getProperty("Hosts"));
    // never given: the defaults
    assertEquals(Integer.valueOf(30), bean.getProperty("Timeout"));
    assertEquals(Boolean.TRUE, bean.getProperty("StreamingEnabled"));
    assertEquals("$PATH", bean.getProperty("CommandPath"));
    assertEquals(new Vector(), bean.getProperty("DshGroups"));
    assertEquals(38, bean.getProperties().size());
  }

  @Test
  public void overwritesACommand() throws Exception
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Listing");
    mAgent.saveCommand(key, command("ls"));
    mAgent.overwriteCommand(key, command("pwd"));
    assertEquals("pwd", mAgent.getCommand(key).getProperty("Command"));
  }

  @Test
  public void readsTheTaskAndTheTargetsOfACommand() throws Exception
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Listing");
    mAgent.saveCommand(key, command("ls"));

    CommandDataBean task = mAgent.getCommandTask(key);
    assertEquals("ls", task.getProperty("Command"));
    // The task part holds the command and execution settings such as the node group path and the
    // remote shell, but no hosts.
    assertNotNull(task.getProperty("DshNodegroupPath"));
    assertNotNull(task.getProperty("NimRemoteShell"));
    assertNull(task.getProperty("Hosts"));

    CommandDataBean targets = mAgent.getCommandTargets(key);
    assertEquals(list("n1", "n2"), targets.getProperty("Hosts"));
    assertEquals(Boolean.FALSE, targets.getProperty("DshRunOnAllTargets"));
    assertNull(targets.getProperty("Command"));
    // The targets part holds 15 properties.
    assertEquals(15, targets.getProperties().size());
  }

  @Test
  public void listsTheSavedCommands() throws Exception
  {
    mAgent.saveCommand(new CommandPrimaryKey("One"), command("ls"));
    Map second = command("pwd");
    second.put("CommandDescription", "second");
    mAgent.saveCommand(new CommandPrimaryKey("Two"), second);

    Map descriptions = new Hashtable();
    Iterator beans = mAgent.getCommandsList(null).iterator();
    while (beans.hasNext())
    {
      CommandDataBean bean = (CommandDataBean) beans.next();
      descriptions.put(bean.getPrimaryKey().getKey(), bean.getProperty("CommandDescription"));
      // Listed beans carry the description but not the command text.
      assertNull(bean.getProperty("Command"));
    }
    assertEquals(2, descriptions.size());
    assertEquals("lists a directory", descriptions.get("One"));
    assertEquals("second", descriptions.get("Two"));
  }

  @Test
  public void deletesCommandsBothWays() throws Exception
  {
    mAgent.saveCommand(new CommandPrimaryKey("One"), command("ls"));
    mAgent.saveCommand(new CommandPrimaryKey("Two"), command("ls"));
    mAgent.deleteCommand(new CommandPrimaryKey("One"));
    // A null directory means the default command store. The later call with a path deletes
    // <path>/<name>.xml there instead.
    mAgent.deleteCommand(new CommandPrimaryKey("Two"), null);
    assertEquals(0, mAgent.getCommandsList(null).size());

    File other = mHome.newFolder("other");
    // The file is empty, so the delete only needs the file to exist.
    assertTrue(new File(other, "Three.xml").createNewFile());
    mAgent.deleteCommand(new CommandPrimaryKey("Three"), other.getPath());
    assertFalse(new File(other, "Three.xml").exists());
  }

  @Test
  public void generatesAScriptThatPerlAcceptsAndDeletesIt() throws Exception
  {
    // $HOME and the quoted 'a b' check that the generated script quotes the command into valid
    // perl.
    mAgent.saveCommand(new CommandPrimaryKey("Listing"), command("ls $HOME 'a b'"));
    File directory = mHome.newFolder("scripts");
    mAgent.generateScript(new CommandPrimaryKey("Listing"), directory.getPath(), "listing.pl");
    File script = new File(directory, "listing.pl");
    // The generated script is executable.
    assertTrue(script.canExecute());

    // perl -c only compiles the script and does not run it.
    Process check = new ProcessBuilder("perl", "-c", script.getPath()).redirectErrorStream(true).start();
    String output = new String(check.getInputStream().readAllBytes());
    assertEquals(output, 0, check.waitFor());

    mAgent.deleteScript(directory.getPath(), "listing.pl");
    assertFalse(script.exists());
  }

  @Test
  public void refusesAnExistingNameAndMissingCommands() throws Exception
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Listing");
    mAgent.saveCommand(key, command("ls"));
    try
    {
      mAgent.saveCommand(key, command("pwd"));
      fail("saved twice");
    }
    catch (DistCommandServiceException e)
    {
      // A second save under an existing name is refused, and the earlier command is left intact,
      // as the next line checks.
      assertEquals(9, e.getReason());
    }
    assertEquals("ls", mAgent.getCommand(key).getProperty("Command"));

    CommandPrimaryKey missing = new CommandPrimaryKey("Missing");
    try
    {
      mAgent.getCommand(missing);
      fail("read a missing command");
    }
    catch (DistCommandServiceException e)
    {
      assertEquals(5, e.getReason());
    }
    try
    {
      mAgent.deleteCommand(missing);
      fail("deleted a missing command");
    }
    catch (DistCommandServiceException e)
    {
      assertEquals(3, e.getReason());
    }
    try
    {
      mAgent.generateScript(missing, mHome.getRoot().getPath(), "missing.pl");
      fail("scripted a missing command");
    }
    catch (DistCommandServiceException e)
    {
      assertEquals(30, e.getReason());
    }
  }

  @Test
  public void writesTheLocaleItWasGiven() throws Exception
  {
    File file = new File(mHome.getRoot(), "French.xml");
    Map properties = new Hashtable();
    properties.put("Command", "ls");
    Map types = new Hashtable();
    types.put("Command", "PropertyString");
    // The writer is used directly, with a locale other than the default.
    DistDomXMLWriter writer = new DistDomXMLWriter();
    writer.setLocale(Locale.CANADA_FRENCH);

    writer.setPropertyMap(file.getPath(), list("Command"), new Vector(), properties, types, null, null);

    String text = Files.readString(file.toPath());
    // The locale is written as two attributes, language and country.
    assertTrue(text, text.contains("LocaleLanguage=\"fr\""));
    assertTrue(text, text.contains("LocaleCountry=\"CA\""));
  }

  /**
   * The timeout fails the test if DistExec hangs on the child's streams.
   */
  @Test(timeout = 30000)
  public void distExecPrintsOutputErrorAndReturnCode()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Autoflush is on, so the printed text is all in the buffer before it is read. System.out is
    // restored in finally, even if main throws.
    System.setOut(new PrintStream(printed, true));
    try
    {
      // The child prints one line to stdout and one to stderr, then exits with 3.
      DistExec.main(new String[] {"sh", "-c", "echo out; echo err >&2; exit 3"});
    }
    finally
    {
      System.setOut(out);
    }
    String text = printed.toString();
    assertTrue(text, text.contains("rc=3"));
    assertTrue(text, text.contains("--- Stdout ---\nout"));
    assertTrue(text, text.contains("--- Stderr ---\nerr"));
    // a program that reads its input to the end gets an empty one
    assertEquals(0, new DistExec(new String[] {"cat"}).exec().getRc());
  }
}
