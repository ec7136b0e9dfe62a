package com.ibm.rsct.util;

/**
 * Stand-in for the RMC client's contact point: the host name of an RMC daemon.
 */
public class CtContactPoint
{
  private String mHostName;

  public CtContactPoint(String pHostName)
  {
    mHostName = pHostName;
  }

  public String getHostName()
  {
    return mHostName;
  }
}
