/*
 * Tests the task record, mTaskBean, that DistCommandTaskRunner keeps. A runner registered on a
 * DistCommandFeedbackAdapter as both process and progress listener receives the agent's run events
 * and fills in State, begin and end times, and per-host Attributes. The tests cover a successful
 * run, a failing host, no targets, an error message, and a stop issued from another thread. They
 * also check how the adapter handles listeners registered more than once.
 */
package com.ibm.sysmgtlib.unix.task;

import static org.junit.Assert.*;

import com.ibm.sysmgtlib.unix.command.CommandExecutionTest;
import com.ibm.sysmgtlib.unix.command.CommandExecutionTest.RecordingListener;
import com.ibm.sysmgtlib.unix.command.DistCommandAgentServiceImpl;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandEngine;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandFeedbackControlAdapter;
import com.ibm.sysmgtlib.unix.command.utils.DistCommandFeedbackAdapter;
import com.ibm.sysmgtlib.unix.command.utils.DistCommandTaskRunner;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The task record that DistCommandTaskRunner keeps of a run, registered the way a task host
 * registers it: through a DistCommandFeedbackAdapter, as process and progress listener.
 */
public class DistCommandTaskRunnerTest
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
   * Only Command and DshTargets are set, so everything else takes its default. With no hosts
   * given, DshTargets is an empty Vector.
   */
  private static Map options(String pCommand, String... pHosts)
  {
    Map options = new Hashtable();
    options.put("Command", pCommand);
    options.put("DshTargets", CommandExecutionTest.list((Object[]) pHosts));
    return options;
  }

  private DistCommandTaskRunner run(Map pOptions) throws Exception
  {
    // The first argument becomes the record's Name.
    DistCommandTaskRunner runner = new DistCommandTaskRunner("DistCommand", "a test run", "DistributedCommand", "root", pOptions);
    DistCommandFeedbackAdapter adapter = new DistCommandFeedbackAdapter();
    adapter.addProcessListener(runner);
    adapter.addProgressListener(runner);
    // This call blocks until the run ends, so the record is complete when run returns.
    mAgent.executeCommand(pOptions, adapter);
    return runner;
  }

  private static String state(DistCommandTaskRunner pRunner)
  {
    // String.valueOf turns a missing State into "null" instead of throwing.
    return String.valueOf(pRunner.mTaskBean.get("State"));
  }

  @Test
  public void recordsASuccessfulRun() throws Exception
  {
    DistCommandTaskRunner runner = run(options("echo ok", "h1", "h2"));

    assertEquals(runner.getTaskID(), runner.mTaskBean.get("TaskID"));
    assertEquals("DistCommand", runner.mTaskBean.get("Name"));
    assertEquals("Completed", state(runner));
    assertNotNull(runner.mTaskBean.get("BeginTime"));
    assertNotNull(runner.mTaskBean.get("EndTime"));
    String attributes = runner.mTaskBean.get("Attributes").toString();
    // Each host adds a Running entry and then a Completed entry, in host order, followed by
    // ReportLocation.
    assertTrue(attributes, attributes.startsWith("[h1=Running (h1), h1=Completed (h1), h2=Running (h2), h2=Completed (h2), ReportLocation="));
    assertTrue(attributes, attributes.contains("/dcem/reports/Unspecified.0001/Results.xml (Report Location)]"));
  }

  @Test
  public void aFailingHostAnErrorMessageOrNoTargetsGiveFailed() throws Exception
  {
    DistCommandTaskRunner failing = run(options("exit 1", "h1"));
    assertEquals("Failed", state(failing));
    assertTrue(failing.mTaskBean.get("Attributes").toString().contains("h1=Failed"));

    // With no targets at all, the run still ends as Failed.
    DistCommandTaskRunner noTargets = run(options("echo ok"));
    assertEquals("Failed", state(noTargets));

    // This runner is driven by hand, with null options and no agent run.
    final DistCommandTaskRunner erring = new DistCommandTaskRunner("DistCommand", "a test run", "DistributedCommand", "root", null);
    erring.setTargetInfos(CommandExecutionTest.list("h1"));
    erring.setErrorMessage("dsh: something went wrong");
    erring.setFeedbackControl(new DistCommandFeedbackControlAdapter(new DistCommandEngine(null), null, null));
    erring.executionEnded();
    assertEquals("Failed", state(erring));
    // no report came, yet a stop after the run returns
    Thread stop = new Thread(() -> erring.stopTask(erring.getTaskID()));
    // A daemon thread, so a stop that hangs cannot keep the JVM alive after the test.
    stop.setDaemon(true);
    stop.start();
    stop.join(5000);
    assertFalse(stop.isAlive());
  }

  @Test
  public void stopTaskStopsALongRun() throws Exception
  {
    final Map options = options("sleep 30", "h1", "h2");
    final DistCommandTaskRunner runner = new DistCommandTaskRunner("DistCommand", "a long run", "DistributedCommand", "root", options);
    final DistCommandFeedbackAdapter adapter = new DistCommandFeedbackAdapter();
    adapter.addProcessListener(runner);
    adapter.addProgressListener(runner);
    // executeCommand blocks until the run ends, so it runs on its own thread while the test thread
    // calls stopTask.
    Thread host = new Thread()
    {
      public void run()
      {
        try
        {
          mAgent.executeCommand(options, adapter);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    host.start();
    long deadline = System.currentTimeMillis() + 10000;
    // Waits up to 10 seconds for the first Attributes entry, which shows a host has started.
    while (runner.mTaskBean.get("Attributes") == null && System.currentTimeMillis() < deadline)
      Thread.sleep(50);

    runner.stopTask(runner.getTaskID());
    host.join(15000);

    assertFalse(host.isAlive());
    assertEquals("Stopped", state(runner));
    assertTrue(runner.mTaskBean.get("Attributes").toString().contains("h1=Failed"));
  }

  @Test
  public void adapterHandsEachEventToEveryListenerOnce()
  {
    RecordingListener first = new RecordingListener();
    RecordingListener second = new RecordingListener();
    DistCommandFeedbackAdapter adapter = new DistCommandFeedbackAdapter();
    adapter.addProgressListener(first);
    // Each listener is added twice. Because each event arrives only once, a repeat add does not
    // register it again.
    adapter.addProgressListener(first);
    adapter.addProgressListener(second);
    adapter.addProcessListener(first);
    adapter.addProcessListener(first);
    adapter.addOutputListener(second);
    adapter.addOutputListener(second);

    adapter.executionInitiated();
    adapter.setWorking(0);
    adapter.setInfoMessage("hello");
    adapter.appendOutput("line", 0);
    adapter.executionEnded();

    // first, a progress and process listener, gets the info message but no output. second, a
    // progress and output listener, gets the output line but no info message.
    assertEquals("[initiated, working 0, info hello, ended]", first.mEvents.toString());
    assertEquals("[initiated, working 0, output 0 line, ended]", second.mEvents.toString());
  }
}
