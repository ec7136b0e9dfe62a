/*
 * A command-line sniff test for the distributed command agent service: main picks one operation by
 * its first argument, and each operation calls the agent in mCommandAgent with fixed command or
 * results keys. Returned beans go through printBean, directly or via printCollection, which print
 * every property key and value to standard output. Each operation catches and prints its own
 * service exception, so a failed call ends only that operation. The createCommands case saves
 * commands on separate threads that all share the one agent instance.
 */
package com.ibm.sysmgtlib.unix.command.utils;

import com.ibm.sysmgtlib.fw.base.ISvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.CommandPrimaryKey;
import com.ibm.sysmgtlib.unix.command.DistCommandAgentServiceImpl;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandAgentService;
import com.ibm.sysmgtlib.unix.command.ResultsDataBean;
import com.ibm.sysmgtlib.unix.command.ResultsPrimaryKey;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class DistCommandTestDriver {

   /**
    * Created once in the constructor and shared by every operation, including the threads started
    * by runThread.
    */
   public IDistCommandAgentService mCommandAgent = null;
   
   public DistCommandTestDriver() {
      mCommandAgent = new DistCommandAgentServiceImpl();
   }
   
   /**
    * Callers must pass a Vector, since the collection is cast to one; any other Collection type
    * throws ClassCastException. The counter starts at 1, so the first bean printed is headed
    * "Start of Map 1".
    */
   public void printCollection(Collection list) {
      Vector    items = (Vector)list;
      int       i = 1;
      Enumeration e = items.elements();
      while(e.hasMoreElements())
      {
            System.out.println("Start of Map " + i );
            i++;
            printBean( (ISvlEntityServiceDataBean)e.nextElement());
      }
   }

   public void getCommandsList()  {
     
      try {
         // A null argument is passed where the agent accepts an optional parameter; the returned
         // collection must be a Vector for printCollection.
         Collection commandList = mCommandAgent.getCommandsList(null);
         printCollection(commandList);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }
 
   public void getResultsCommand()  {
      
      try {
         ResultsPrimaryKey resultsKey = new ResultsPrimaryKey("Listing_1.0001");
         CommandDataBean commandBean = mCommandAgent.getCommand(resultsKey);
         printBean(commandBean);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }

   /**
    * Saves the command and then reads it back under the same key, so the printed properties show
    * what the agent stored rather than the local map.
    */
   public void saveCommand(String commandName)  {
      
      try {
         CommandPrimaryKey commandKey = new CommandPrimaryKey(commandName); 
         Map               properties = createCommand(commandName);
         mCommandAgent.saveCommand(commandKey, properties);
         CommandDataBean   commandBean = mCommandAgent.getCommand(commandKey);
         printBean(commandBean);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds the property map of a sample command.
    * @param commandName name used in the command description
    */
   public Map createCommand(String commandName)
   {
      Map         properties = new Hashtable();
      properties.put("CommandDescription", 
      		commandName + 
      		" Sample Command - List directory, working directory, report information filesystem, hostname");
      properties.put("Version", "1.3.3");
      properties.put("CommandPath", "$PATH");
      properties.put("Command", "ls; pwd; df; hostname");
      properties.put("RunAsUser", "root");
      
      Vector hosts = new Vector(); 
      hosts.add("testnode.example");
      properties.put("Hosts", hosts);
      
      Vector groups = new Vector(); 
      properties.put("Groups", groups);
      
      properties.put("Domain", "CSM");
      properties.put("RemoteShell", "/usr/bin/rsh");
      properties.put("RemoteShellOptions", "");

      // Boxed Integer and Boolean values are stored, so readers of the map must cast to those
      // types; Boolean.valueOf("true") yields Boolean.TRUE.
      properties.put("Fanout", Integer.valueOf(32));
      properties.put("StreamingEnabled", Boolean.valueOf("true"));
      properties.put("VerifyHostsEnabled", Boolean.valueOf("true"));
      properties.put("TimeoutEnabled", Boolean.valueOf("true"));
      properties.put("Timeout", Integer.valueOf(50));
      properties.put("OutputFileWritingEnabled", Boolean.valueOf("true"));
      properties.put("ReportName", "Listing_1");
      return properties;
   }

   public void getCommand()  {
      try {
         // Looks up by command key, unlike getResultsCommand, which asks for the same command
         // through a results key.
         CommandPrimaryKey commandKey = new CommandPrimaryKey("Listing_1"); 
         CommandDataBean commandBean = mCommandAgent.getCommand(commandKey);
         printBean(commandBean);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }

   public void printBean(ISvlEntityServiceDataBean bean)
   {
      // The properties are copied into a Hashtable and its keys enumerated, so the loop walks a
      // snapshot; each value is then fetched again through getProperty rather than from the copy.
      // Hashtable throws NullPointerException if the bean's map holds a null key or value, and key
      // order in the output is unspecified.
      Map                 properties = bean.getProperties();
      Hashtable           propertiesList = new Hashtable(properties);
      Enumeration         keyIter = propertiesList.keys();
      while (keyIter.hasMoreElements())
      {
         // Keys are cast to String, so a bean whose map has non-String keys throws
         // ClassCastException here.
         String   attributeKey = (String)keyIter.nextElement();
         Object   attributeValue = bean.getProperty(attributeKey);
         System.out.println("Key " + attributeKey );
         System.out.println("Value " + attributeValue );
      }
   }

   /**
    * Gets the command of a report with its failed, not run and successful hosts.
    * The flag is not used.
    */
   public void getCommand(boolean results) 
   {
      try {
         ResultsPrimaryKey resultsKey = new ResultsPrimaryKey("Listing_1.0001");
         // All three boolean flags are passed as true, requesting every host category named in
         // this method's description.
         CommandDataBean commandBean = mCommandAgent.getCommand(resultsKey, true, true, true);
         printBean(commandBean);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }

   public void deleteCommand()  {
      try {
         CommandPrimaryKey commandKey = new CommandPrimaryKey("Listing_2"); 
         // Deletes by command key with a null second argument; no read-back follows, so success
         // shows only as the absence of a stack trace.
         mCommandAgent.deleteCommand(commandKey, null);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }
   
   public void deleteReport()  {
      try {
         ResultsPrimaryKey primaryKey = new ResultsPrimaryKey("Listing_1.0001");
         mCommandAgent.deleteReport(primaryKey);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }

   public void getResults()  {
      try {
         ResultsDataBean resultsDataBean = mCommandAgent.getResults(new ResultsPrimaryKey("Listing_1.0001"));
         printBean(resultsDataBean);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }
  
   public void getResultsList() {
      
      try {
         // The null is cast to IFeedback to choose which getResultsList overload is called.
         Collection resultsList = mCommandAgent.getResultsList((IFeedback)null);
         printCollection(resultsList);
      } catch (DistCommandServiceException e) {
         e.printStackTrace();
      }
   }
   
   
   /**
    * Saves the command Listing_i on a new thread.
    */
   public void runThread(int i) 
   {
      // The string is made final so the anonymous Runnable can capture it; for i = 4 the thread
      // saves "Listing_4".
      final String s = Integer.toString(i);
      Thread thread = new Thread(new Runnable() {
         public void run() {
            try {
            // Any exception, including runtime ones from the shared agent, is caught inside the
            // thread and printed, so one failing save does not affect the other threads.
            saveCommand("Listing_"+s);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
      // The thread is not joined; since it inherits the non-daemon status of the main thread, the
      // JVM stays alive until every save finishes even after main returns.
      thread.start();
   }

   public void executeCommand() 
   {
      try {
         // The returned results key is printed so it can be used by later results operations;
         // unlike the other operations, this catch takes any Exception.
         ResultsPrimaryKey key = mCommandAgent.executeCommand(new CommandPrimaryKey("Listing_1"));
         System.out.println("ExecuteCommand - Key " + key.getKey() );
      } catch (Exception e) {
         e.printStackTrace();
      } 
   }

   /**
    * Lists the argument words that main recognises, each followed by a short description of the
    * fixed key it acts on.
    */
   public void printHelpMessage()
   {
      System.out.println("****SniffTest for Command Service Library******");
      System.out.println("");
      System.out.println("createCommands");
      System.out.println("Create Commands - 20 commands Listing_number.");
      System.out.println("");
      System.out.println("getCommandsList");
      System.out.println("Get command list");
      System.out.println("");
      System.out.println("getCommand");
      System.out.println("Get a Command - Listing_1");
      System.out.println("");
      System.out.println("executeCommand");
      System.out.println("ExecuteCommand in silent mode - Listing_1");
      System.out.println("");
      System.out.println("getResultsCommand");
      System.out.println("Get Command from Results  - Listing_1.0001");
      System.out.println("");
      System.out.println("getCommandResults");
      System.out.println("Get a Command from Results - replace failed, notrun, "); 
      System.out.println("successful hosts - Listing_1.0001 ");
      System.out.println("");      
      System.out.println("deleteCommand");
      System.out.println("Delete Command - Listing_2");
      System.out.println("");
      System.out.println("deleteReport");
      System.out.println("Delete Report - Listing_1.0001");
      System.out.println("");
      System.out.println("getResults");
      System.out.println("Get Results - Listing_1.0001");
      System.out.println("");
      System.out.println("getResultsList");
      System.out.println("Get All Results");      
      
   }
   
   public static void main(String[] args) {
      try {
         DistCommandTestDriver testDriver = new DistCommandTestDriver();
      
         // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which the outer catch
         // prints. Each word is tested in its own if, so exactly one branch runs for a known word
         // and an unknown word prints nothing.
         if (args[0].equals("createCommands") ) {
            System.out.println("***********Create Commands - 10*******************");
            // Starts ten threads saving Listing_0 through Listing_9 concurrently; "Creating
            // Command" lines print as each thread starts, not when its save completes.
            for (int i=0; i<10; i++)
            {
               System.out.println("Creating Command " + i);
               testDriver.runThread(i);
            }
         }
         if (args[0].equals("getCommandsList") ) {
            System.out.println("***********Get command list*******************");
            testDriver.getCommandsList();
         }
         if (args[0].equals("getCommand") ) {   
            System.out.println("*****************Get a Command - Listing_1****************");
            testDriver.getCommand();
         }
         if (args[0].equals("getResultsCommand") ) {   
            System.out.println("******Get Command from Results  - Listing_1.0001***************");
            testDriver.getResultsCommand();
         }
         if (args[0].equals("getCommandResults") ) {   
            System.out.println("******Get a Command on Results -  failed, notrun, successful hosts CMD***********");
            // The flag value is only used to select the boolean overload of getCommand.
            boolean results = true;
            testDriver.getCommand(results);
         }
         if (args[0].equals("deleteCommand") ) {   
            System.out.println("*****************Delete Command - Listing_2****************");
            testDriver.deleteCommand();
         }
         if (args[0].equals("deleteReport") ) {   
            System.out.println("*****************Delete Report - Listing_1.0001*****************");
            testDriver.deleteReport();
         }
         if (args[0].equals("getResults") ) {   
            System.out.println("*****************Get Results - Listing_1.0001 *******************");
            testDriver.getResults();
         }
         if (args[0].equals("getResultsList") ) {   
            System.out.println("*****************Get All Results***************");
            testDriver.getResultsList();
         }
         if (args[0].equals("executeCommand") ) {   
            System.out.println("*****************Execute Command - Listing_1***************");
            testDriver.executeCommand();
         }
         // Both "?" and "help" print the usage text; no other branch prints it.
         if (args[0].equals("?") || args[0].equals("help"))
         {
            testDriver.printHelpMessage();
         }
      } catch (Exception e) {
         e.printStackTrace();
      } 
   }

}
