/*
 * Tests the distributed command agent end to end. Each test builds an agent on preferences rooted
 * in a fresh temporary folder, then saves or passes a property map that names a command and its
 * targets, and runs it through dsh. It then checks what a RecordingListener saw and what the run
 * left under dcem/reports. The listener turns every feedback and results callback into one line of
 * text, so tests can assert both the content and the order of events. Results keys take the form
 * name.NNNN, counting up per command name, and a command passed without saving runs as
 * Unspecified.
 */
package com.ibm.sysmgtlib.unix.command;

import static org.junit.Assert.*;

import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandEngine;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandOutputManager;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandTargetInfo;
import com.ibm.sysmgtlib.unix.command.base.commands.DistExecutionProgressAdapter;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandHelper;
import com.ibm.sysmgtlib.unix.command.base.results.ResultsEntityServiceImpl;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Running commands through the cluster's dsh (the stand-in installed by stubs/install.sh) and
 * keeping their results, through the agent on preferences in a temporary home.
 */
public class CommandExecutionTest
{
  /**
   * Serves as the preferences home. JUnit makes a new folder for each test and removes it
   * afterwards, so saved commands and run counters start empty in every test.
   */
  @Rule
  public TemporaryFolder mHome = new TemporaryFolder();

  /**
   * Built anew in setUp for each test, on that test's home.
   */
  private DistCommandAgentServiceImpl mAgent;
  /**
   * Passed to the agent as DshNodegroupPath. It holds one file per node group, and each line of
   * that file names one host.
   */
  private File mGroups;

  /** Records every event of a run as a line of text. */
  public static class RecordingListener implements IDistCommandFeedbackListener, IDistCommandResultsListener
  {
    /**
     * A synchronized list, so events added from whatever thread the engine calls back on are not
     * lost. Tests read it after the run returns.
     */
    public List mEvents = Collections.synchronizedList(new Vector());
    /**
     * The targets of the run, in order. Tests take the integer passed to setWorking, setSuccessful
     * and setFailed as a position in this list.
     */
    Vector mTargetInfos;
    /**
     * Kept so that subclasses in the tests can stop the run or request streams from inside a
     * callback.
     */
    IDistCommandFeedbackControl mControl;

    public void setTargetInfos(Vector pTargetInfos) { mTargetInfos = pTargetInfos; mEvents.add("targets " + pTargetInfos.size()); }
    public void setFeedbackControl(IDistCommandFeedbackControl pControl) { mControl = pControl; mEvents.add("control"); }
    public void setReport(URL pReport) { mEvents.add("report " + pReport.getPath()); }
    public void setInfoMessage(String pInfo) { mEvents.add("info " + pInfo); }
    public void setErrorMessage(String pError) { mEvents.add("error " + pError); }
    public void executionInitiated() { mEvents.add("initiated"); }
    public void setWorking(int pTarget) { mEvents.add("working " + pTarget); }
    public void setSuccessful(int pTarget) { mEvents.add("successful " + pTarget); }
    public void setFailed(int pTarget) { mEvents.add("failed " + pTarget); }
    public void executionEnded() { mEvents.add("ended"); }
    public void updateTextStatus(String pStatus) { mEvents.add("status " + pStatus); }
    /**
     * Stream requests are not recorded; only the text appended afterwards is.
     */
    public void outputRequestReceived(int pTarget) { }
    /**
     * Trimming drops the trailing newline, so assertions can compare bare lines such as "output 0
     * out-line".
     */
    public void appendOutput(String pOutput, int pTarget) { mEvents.add("output " + pTarget + " " + pOutput.trim()); }
    public void errorRequestReceived(int pTarget) { }
    public void appendError(String pError, int pTarget) { mEvents.add("stderr " + pTarget + " " + pError.trim()); }
    /**
     * Records keys rather than beans, so tests compare plain strings such as "created
     * [Greet.0001]".
     */
    public void setResultsCreated(Collection pResults) { mEvents.add("created " + keys(pResults)); }
    /**
     * The collection is printed as given. Tests expect, for example, "deleted [Greet.0002,
     * Greet.0003]".
     */
    public void setResultsDeleted(Collection pResults) { mEvents.add("deleted " + pResults); }

    /**
     * Each element is cast to ResultsDataBean, so any other element type throws
     * ClassCastException.
     */
    static Vector keys(Collection pResults)
    {
      Vector keys = new Vector();
      for (Iterator i = pResults.iterator(); i.hasNext(); )
        keys.add(((ResultsDataBean) i.next()).getPrimaryKey().toString());
      return keys;
    }
  }

  /** Preferences in the given home. */
  static DistCommandPreferences preferences(TemporaryFolder pHome)
  {
    // Only the home path is set and the other seven arguments are null. Tests find commands under
    // <home>/dcem/cmds and reports under <home>/dcem/reports.
    return new DistCommandPreferences(pHome.getRoot().getPath(), null, null, null, null, null, null, null);
  }

  /** An agent on preferences in the given home. */
  public static DistCommandAgentServiceImpl agent(TemporaryFolder pHome) throws Throwable
  {
    // Public so that CommandStoreTest and DistCommandTaskRunnerTest build their agents the same
    // way.
    return new DistCommandAgentServiceImpl(preferences(pHome));
  }

  @Before
  public void setUp() throws Throwable
  {
    mAgent = agent(mHome);
    mGroups = mHome.newFolder("groups");
    // Group g1 lists gh1 and gh2, so a run that names g1 gains two targets after its explicit
    // hosts.
    Files.writeString(new File(mGroups, "g1").toPath(), "gh1\ngh2\n");
  }

  /**
   * Builds the property map the agent takes for a command: Hosts are plain hosts, while DshTargets
   * and DshGroups go through dsh. Hashtable rejects null values, so every argument must be a
   * non-null Vector. Every map points at this test's groups folder so that g1 resolves.
   */
  private Map command(String pCommand, Vector pHosts, Vector pDshTargets, Vector pDshGroups)
  {
    Map properties = new Hashtable();
    properties.put("Command", pCommand);
    properties.put("Hosts", pHosts);
    properties.put("DshTargets", pDshTargets);
    properties.put("DshGroups", pDshGroups);
    properties.put("DshNodegroupPath", mGroups.getPath());
    return properties;
  }

  /**
   * Returns a Vector. Because List equality compares element by element, list("n1") equals any
   * list the agent returns that holds just "n1".
   */
  public static Vector list(Object... pValues)
  {
    Vector values = new Vector();
    Collections.addAll(values, pValues);
    return values;
  }

  @Test
  public void runsASavedCommandOnHostsAndAGroup() throws Exception
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Greet");
    // Saved as Greet with two hosts, no dsh targets and group g1.
    mAgent.saveCommand(key, command("echo hello", list("n1", "n2"), list(), list("g1")));
    RecordingListener listener = new RecordingListener();

    // The first run of Greet takes suffix 0001.
    ResultsPrimaryKey results = mAgent.executeCommand(key, listener);

    assertEquals("Greet.0001", results.getKey());
    Vector hosts = new Vector();
    for (Iterator i = listener.mTargetInfos.iterator(); i.hasNext(); )
      hosts.add(((DistCommandTargetInfo) i.next()).getHostName());
    // Explicit hosts come first, then the group's hosts in file order, giving four targets at
    // positions 0 to 3.
    assertEquals(list("n1", "n2", "gh1", "gh2"), hosts);
    List events = listener.mEvents;
    // control and targets are the first two events, so the listener is wired up before any host
    // starts.
    assertEquals("control", events.get(0));
    assertEquals("targets 4", events.get(1));
    assertTrue(events.contains("initiated"));
    for (int i = 0; i < 4; i++)
    {
      // If an event is missing, indexOf returns -1. A missing successful event therefore fails the
      // first check, and a missing working event fails the second.
      assertTrue(events.indexOf("working " + i) < events.indexOf("successful " + i));
      assertTrue(events.indexOf("working " + i) > events.indexOf("initiated"));
    }
    assertFalse(events.toString(), events.toString().contains("failed"));
    // Host output reaches the listener as an info message prefixed with the host name.
    assertTrue(events.toString(), events.toString().contains("info n1: hello"));
    assertTrue(events.contains("status " + CommandServiceBundle.getCOMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED()));
    // The report lives at <home>/dcem/reports/<results key>/Results.xml.
    File report = new File(mHome.getRoot(), "dcem/reports/Greet.0001/Results.xml");
    assertTrue(events.contains("report " + report.getPath()));
    assertTrue(events.contains("ended"));
    // Each host's output is also kept beside the report, in a file named <host>.output.
    assertEquals("hello\n", Files.readString(new File(report.getParentFile(), "gh2.output").toPath()));

    // A second run, this time without a listener, moves the counter on to 0002.
    assertEquals("Greet.0002", mAgent.executeCommand(key).getKey());
  }

  @Test
  public void writesTheDebugDumpsForTheOwnerOnly() throws Exception
  {
    // The test relies on this marker's presence to make the engine write debug dumps to
    // /tmp/cmdstr and /tmp/cmdtargs.
    Path marker = Paths.get("/tmp/svlcommanddebug");
    // A marker that already exists is left in place, and so are the dumps, in the finally block.
    boolean ownMarker = !Files.exists(marker);
    if (ownMarker)
      Files.createFile(marker);
    try
    {
      // Old dumps are removed first, so the permission checks see only files written by this run.
      Files.deleteIfExists(Paths.get("/tmp/cmdstr"));
      Files.deleteIfExists(Paths.get("/tmp/cmdtargs"));
      mAgent.executeCommand(command("echo hello", list("n1"), list(), list()), new RecordingListener());

      // Only the owner may read or write each dump.
      assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(Paths.get("/tmp/cmdstr"))));
      assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(Paths.get("/tmp/cmdtargs"))));
      assertTrue(Files.readString(Paths.get("/tmp/cmdstr")).contains("Command Line\n/opt/csm/bin/dsh"));
    }
    finally
    {
      if (ownMarker)
      {
        Files.delete(marker);
        Files.deleteIfExists(Paths.get("/tmp/cmdstr"));
        Files.deleteIfExists(Paths.get("/tmp/cmdtargs"));
      }
    }
  }

  @Test
  public void aReusedEngineReportsEachRunOnItsOwn() throws Throwable
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Greet");
    mAgent.saveCommand(key, command("echo hello", list(), list(), list("g1")));
    CommandDataBean greet = mAgent.getCommand(key);
    // The targets are worked out once from the saved command and reused for both runs.
    Vector targets = DistCommandHelper.getTargetInfos(greet);
    // The engine is used directly, without the agent, so both runs share one engine instance and
    // any state it keeps.
    DistCommandEngine engine = new DistCommandEngine(preferences(mHome));
    RecordingListener first = new RecordingListener();
    assertEquals("Greet.0001", engine.executeCommand(targets, greet,
        new DistExecutionProgressAdapter(first, new DistCommandOutputManager(targets, greet, first))));

    // the group is gone, so the second dsh fails before it starts
    new File(mGroups, "g1").delete();
    RecordingListener second = new RecordingListener();
    // A run that fails before it starts returns null instead of a results key. The listener still
    // receives ended.
    assertNull(engine.executeCommand(targets, greet,
        new DistExecutionProgressAdapter(second, new DistCommandOutputManager(targets, greet, second))));
    assertTrue(second.mEvents.toString(), second.mEvents.contains(
        "info " + CommandServiceBundle.getCOMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED()));
    assertTrue(second.mEvents.contains("ended"));
  }

  @Test
  public void tellsTheListenerOfItsOwnFailureWithItsMessage() throws Exception
  {
    // setWorking throws, so the test sees how the engine reports an exception raised by the
    // listener itself.
    RecordingListener listener = new RecordingListener()
    {
      public void setWorking(int pTarget)
      {
        // The {0} must reach the error event unchanged.
        throw new IllegalStateException("host {0} can't be shown");
      }
    };

    mAgent.executeCommand(command("echo hello", list("n1"), list(), list()), listener);

    // The expected text is the bundle message, then ": ", then the exception's own message.
    assertTrue(listener.mEvents.toString(), listener.mEvents.contains("error "
        + CommandServiceBundle.getEXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG() + ": host {0} can't be shown"));
  }

  @Test
  public void marksTheFailingHostAndRebuildsTheCommandFromTheResult() throws Exception
  {
    // The marker lives in the temporary home, so it is absent at the start of every test.
    File marker = new File(mHome.getRoot(), "marker");
    // fails the first time only: on d1, the first target
    String failOnce = "if [ -e " + marker + " ]; then exit 0; fi; touch " + marker + "; exit 3";
    CommandPrimaryKey key = new CommandPrimaryKey("Mixed");
    mAgent.saveCommand(key, command(failOnce, list("n1", "n2"), list("d1"), list()));

    ResultsPrimaryKey results = mAgent.executeCommand(key);

    ResultsDataBean report = mAgent.getResults(results);
    // FailedHostsContexts runs parallel to FailedHosts: d1 failed as a dsh target.
    assertEquals(list("d1"), report.getProperty("FailedHosts"));
    assertEquals(list("DSH"), report.getProperty("FailedHostsContexts"));
    assertEquals(list("n1", "n2"), report.getProperty("SuccessfulHosts"));
    assertEquals(Integer.valueOf(2), report.getProperty("TotalSuccessfulHosts"));
    assertEquals("Mixed", report.getProperty("CommandName"));

    // In these calls, a first flag of true rebuilds the command with only the successful hosts. A
    // third flag of true, as at the next call, rebuilds it with only the failed hosts, d1 in
    // DshTargets. The command text is kept both times.
    CommandDataBean successful = mAgent.getCommand(results, true, false, false);
    assertEquals(list("n1", "n2"), successful.getProperty("Hosts"));
    assertEquals(list(), successful.getProperty("DshTargets"));
    assertEquals(failOnce, successful.getProperty("Command"));
    CommandDataBean failed = mAgent.getCommand(results, false, false, true);
    assertEquals(list(), failed.getProperty("Hosts"));
    assertEquals(list("d1"), failed.getProperty("DshTargets"));
    // With no flags, Hosts still holds n1 and n2. d1 stays out of Hosts because it was given as a
    // dsh target.
    assertEquals(list("n1", "n2"), mAgent.getCommand(results).getProperty("Hosts"));

    // The task part keeps the command but not its targets.
    CommandDataBean task = mAgent.getCommandTask(results);
    assertEquals(failOnce, task.getProperty("Command"));
    assertNull(task.getProperty("Hosts"));
    // The targets part, with all three flags set, holds both host lists and no Command.
    CommandDataBean targets = mAgent.getCommandTargets(results, true, true, true);
    assertEquals(list("n1", "n2"), targets.getProperty("Hosts"));
    assertEquals(list("d1"), targets.getProperty("DshTargets"));
    assertNull(targets.getProperty("Command"));
  }

  @Test
  public void stopsALongCommandAndStillWritesTheReport() throws Exception
  {
    // This listener stops the run at the first setWorking, so only target 0 ever starts.
    final RecordingListener listener = new RecordingListener()
    {
      public void setWorking(int pTarget)
      {
        super.setWorking(pTarget);
        try
        {
          // mControl is already set, because setFeedbackControl comes before any setWorking.
          mControl.userInvokedStopProcess();
        }
        catch (DistCommandServiceException e)
        {
          mEvents.add("stop failed " + e);
        }
      }
    };
    // Each host would sleep 30 seconds. Finishing in under 15 shows that the stop cut the run
    // short.
    long start = System.currentTimeMillis();

    ResultsPrimaryKey results = mAgent.executeCommand(command("sleep 30", list("h1", "h2"), list(), list()), listener);

    assertTrue(System.currentTimeMillis() - start < 15000);
    // A command that was never saved runs under the name Unspecified.
    assertEquals("Unspecified.0001", results.getKey());
    List events = listener.mEvents;
    assertTrue(events.toString(), events.contains("failed 0"));
    assertFalse(events.contains("working 1"));
    assertTrue(events.contains("status " + CommandServiceBundle.getCOMMAND_TEXT_STATUS_EXECUTION_STOPPED()));
    assertTrue(events.contains("ended"));
    ResultsDataBean report = mAgent.getResults(results);
    // The stopped host h1 counts as failed, and h2, which never started, is listed under
    // HostsNotRun.
    assertEquals(list("h1"), report.getProperty("FailedHosts"));
    assertEquals(list("h2"), report.getProperty("HostsNotRun"));
    assertEquals("Stopped", report.getProperty("CompletionStatus"));
  }

  @Test
  public void tailsTheRequestedOutputAndErrorStreams() throws Exception
  {
    final RecordingListener listener = new RecordingListener()
    {
      public void setWorking(int pTarget)
      {
        super.setWorking(pTarget);
        try
        {
          // Target 0 asks for its output stream and target 1 for its error stream. The 10 is
          // passed through as given.
          if (pTarget == 0)
            mControl.requestOutputStream(0, 10);
          else
            mControl.requestErrorStream(1, 10);
        }
        catch (DistCommandServiceException e)
        {
          mEvents.add("request failed " + e);
        }
      }
    };

    ResultsPrimaryKey results = mAgent.executeCommand("Streams",
        command("echo out-line; echo err-line >&2; sleep 2", list("h1", "h2"), list(), list()), listener);
    // Feedback is switched off after the run ends and before the late request below.
    listener.mControl.disableFeedback();

    assertEquals("Streams.0001", results.getKey());
    assertTrue(listener.mEvents.toString(), listener.mEvents.contains("output 0 out-line"));
    assertTrue(listener.mEvents.toString(), listener.mEvents.contains("stderr 1 err-line"));
    // a request after feedback is off starts no reader
    listener.mControl.requestOutputStream(0, 10);
    Thread.sleep(1000);
    // Zero descendant processes ending in /tail means the late request started no reader, and the
    // earlier readers have exited.
    assertEquals(0, ProcessHandle.current().descendants()
        .filter(p -> p.info().command().orElse("").endsWith("/tail")).count());
  }

  @Test
  public void listsGetsAndDeletesResultsAndTellsTheResultsListener() throws Exception
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Greet");
    mAgent.saveCommand(key, command("echo hello", list("n1"), list(), list()));
    ResultsPrimaryKey first = mAgent.executeCommand(key);
    RecordingListener listener = new RecordingListener();

    // Registering by listing delivers the run made earlier as a created event. The later runs and
    // deletions reach the same listener as well.
    mAgent.getResultsList(listener);
    ResultsPrimaryKey second = mAgent.executeCommand(key);
    ResultsPrimaryKey third = mAgent.executeCommand(key);

    // The cast selects the overload that takes feedback, and null asks for the list alone.
    Collection all = mAgent.getResultsList((com.ibm.sysmgtlib.fw.utils.IFeedback) null);
    assertEquals(3, all.size());
    ResultsDataBean basic = (ResultsDataBean) all.iterator().next();
    assertEquals("Greet", basic.getProperty("CommandName"));
    // Listed beans carry only the basic info context, so SuccessfulHosts needs a full getResults.
    assertNull(basic.getProperty("SuccessfulHosts"));
    assertEquals(list("CommandName", "ExecutionStartTime", "ExecutionEndTime"),
        new ResultsEntityServiceImpl(preferences(mHome)).getContextPropertyKeys(ResultsDataBean.RLT_EXECUTION_RESULTS_BASIC_INFO_CONTEXT));
    assertEquals(list("n1"), mAgent.getResults(second).getProperty("SuccessfulHosts"));

    // Each call produces one deleted event; the batch call lists both of its keys together.
    mAgent.deleteReport(first);
    mAgent.deleteReports(list(second, third));

    assertEquals(list("created [Greet.0001]", "created [Greet.0002]", "created [Greet.0003]",
        "deleted [Greet.0001]", "deleted [Greet.0002, Greet.0003]"), new Vector(listener.mEvents));
    assertEquals(0, mAgent.getResultsList((com.ibm.sysmgtlib.fw.utils.IFeedback) null).size());
    // Deleting a report also removes its directory.
    assertFalse(new File(mHome.getRoot(), "dcem/reports/Greet.0002").exists());
  }

  @Test
  public void runsAGeneratedScript() throws Exception
  {
    CommandPrimaryKey key = new CommandPrimaryKey("Greet");
    mAgent.saveCommand(key, command("echo hello", list("n1"), list("d1"), list()));
    File scripts = mHome.newFolder("scripts");
    // Writes a perl script for the saved command into the scripts folder.
    mAgent.generateScript(key, scripts.getPath(), "greet.pl");

    // Each of the three script runs below is stored as a result, which is why three results are
    // listed at the end.
    String plain = run("perl", new File(scripts, "greet.pl").getPath(), "-non_interactive");
    assertTrue(plain, plain.contains("d1: hello"));
    assertTrue(plain, plain.contains("dsh> Remote_command_successful n1"));
    String formatted = run("perl", new File(scripts, "greet.pl").getPath(), "-non_interactive", "-format_output");
    // -format_output groups each host's output under a "HOST: n1" line and a row of dashes.
    assertTrue(formatted, formatted.contains("HOST: n1\n--------\nhello"));
    String traced = run("perl", new File(scripts, "greet.pl").getPath(), "-non_interactive", "-debug");
    assertTrue(traced, traced.contains("Execution string is: /opt/csm/bin/dsh"));
    assertEquals(3, mAgent.getResultsList((com.ibm.sysmgtlib.fw.utils.IFeedback) null).size());
  }

  private static String run(String... pCommand) throws Exception
  {
    // stderr is merged into stdout so that a failure message shows everything. The output is read
    // to its end before waitFor, so the child cannot block on a full pipe.
    Process process = new ProcessBuilder(pCommand).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes());
    assertEquals(output, 0, process.waitFor());
    return output;
  }

  @Test
  public void listsAndReadsTheSampleCommands() throws Exception
  {
    // Three sample commands ship with the agent.
    Collection samples = mAgent.getSampleCommandsList(null);
    assertEquals(3, samples.size());
    CommandDataBean sample = mAgent.getSampleCommand(new CommandPrimaryKey("ListProcesses"));
    assertEquals("ps -ef", sample.getProperty("Command"));
    // RunAsUser for a sample is the JVM's user.name.
    assertEquals(System.getProperty("user.name"), sample.getProperty("RunAsUser"));
    CommandDataBean task = mAgent.getSampleCommandTask(new CommandPrimaryKey("DiskSpace"));
    assertEquals("df -k", task.getProperty("Command"));
    assertNull(task.getProperty("Hosts"));
  }

  @Test
  public void failsOnAGroupWithoutAFileAndOnMissingReports() throws Exception
  {
    try
    {
      // No file named nogroup exists in the groups folder.
      mAgent.executeCommand(command("echo hello", list(), list(), list("nogroup")), new RecordingListener());
      fail("ran on a missing group");
    }
    catch (DistCommandServiceException e)
    {
      // The agent's reason code is checked as a number.
      assertEquals(12, e.getReason());
    }
    ResultsPrimaryKey missing = new ResultsPrimaryKey("Missing.0001");
    try
    {
      mAgent.getResults(missing);
      fail("read a missing report");
    }
    catch (DistCommandServiceException e)
    {
      assertEquals(23, e.getReason());
    }
    try
    {
      mAgent.deleteReport(missing);
      fail("deleted a missing report");
    }
    catch (DistCommandServiceException e)
    {
      assertEquals(24, e.getReason());
    }
  }
}
