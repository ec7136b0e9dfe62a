package com.ibm.sysmgtlib.unix.rmc;

import com.ibm.rsct.rmc.McSessionEndedCB;

/**
 * Opens an RMC session to the local host, reports an interruption as the RMC client would, gets
 * the session again (it reconnects) and ends it, printing each step.
 */
public class RMCSessionExample
{
  public static void main (String [] args) throws Exception
  {
    RMCSession session = new RMCSession (1);
    session.addSessionListener (new McSessionEndedCB ()
      {
      public void sessionEnded (Object pUserData)
        {
        System.out.println ("listener: session ended");
        }

      public void sessionInterrupted (Object pUserData)
        {
        System.out.println ("listener: session interrupted");
        }
      });

    System.out.println ("getSession: " + (session.getSession () != null) + ", available: " + session.isRMCSessionAvailable ());
    session.sessionInterrupted (null);
    System.out.println ("after interruption, available: " + session.isRMCSessionAvailable ());
    System.out.println ("getSession (reconnect): " + (session.getSession () != null) + ", available: " + session.isRMCSessionAvailable ());
    session.endSession ();
    System.out.println ("after endSession, available: " + session.isRMCSessionAvailable ());
  }
}
