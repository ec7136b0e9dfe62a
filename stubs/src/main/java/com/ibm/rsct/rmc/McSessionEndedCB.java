package com.ibm.rsct.rmc;

/**
 * Stand-in for the RMC client's session callback interface: only the members RMCSession uses.
 */
public interface McSessionEndedCB
{
  public void sessionEnded(Object pUserData);

  public void sessionInterrupted(Object pUserData);
}
