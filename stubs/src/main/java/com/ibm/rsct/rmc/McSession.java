package com.ibm.rsct.rmc;

import com.ibm.rsct.util.CtContactPoint;
import com.ibm.rsct.util.CuException;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the RMC client's session class (the real one talks to the RMC daemon). Opening a
 * session checks that every contact point's host name resolves; no contact points means the local
 * host. Only the members RMCSession uses.
 */
public class McSession
{
  private boolean mEnded = false;

  public McSession(CtContactPoint[] pContacts, int pSessionType, McSessionEndedCB pCallback,
      Object pUserData) throws CuException
  {
    for (int i = 0; pContacts != null && i < pContacts.length; i++)
    {
      try
      {
        InetAddress.getByName(pContacts[i].getHostName());
      }
      catch (UnknownHostException e)
      {
        throw new CuException(2, null, "Cannot reach the RMC daemon on " + pContacts[i].getHostName());
      }
    }
  }

  public void endSession()
  {
    mEnded = true;
  }
}
