package com.ibm.sysmgtlib.unix.task;

import com.ibm.sysmgtlib.unix.command.DistCommandAgentServiceImpl;
import com.ibm.sysmgtlib.unix.command.utils.DistCommandFeedbackAdapter;
import com.ibm.sysmgtlib.unix.command.utils.DistCommandTaskRunner;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * Does a task host's part for a distributed command: registers a DistCommandTaskRunner as process
 * and progress listener of the run and prints the task record it keeps. In this package to read
 * the record.
 */
public class DistCommandTaskHostExample
{
  public static void main(String[] args) throws Throwable
  {
    DistCommandAgentServiceImpl agent = new DistCommandAgentServiceImpl();

    Map options = new Hashtable();
    options.put("Command", args.length > 0 ? args[0] : "uname -a");
    Vector hosts = new Vector();
    hosts.add("node1");
    hosts.add("node2");
    options.put("DshTargets", hosts);

    DistCommandTaskRunner runner = new DistCommandTaskRunner("DistCommand", "Runs a command on node1 and node2",
        "DistributedCommand", System.getProperty("user.name"), options);
    DistCommandFeedbackAdapter adapter = new DistCommandFeedbackAdapter();
    adapter.addProcessListener(runner);
    adapter.addProgressListener(runner);
    System.out.println("Task " + runner.getTaskID());

    System.out.println("Results " + agent.executeCommand(options, adapter));

    System.out.println("State      " + runner.mTaskBean.get("State"));
    System.out.println("Begin time " + runner.mTaskBean.get("BeginTime"));
    System.out.println("End time   " + runner.mTaskBean.get("EndTime"));
    Vector attributes = (Vector) runner.mTaskBean.get("Attributes");
    for (int i = 0; i < attributes.size(); i++)
      System.out.println("Attribute  " + attributes.get(i));
  }
}
