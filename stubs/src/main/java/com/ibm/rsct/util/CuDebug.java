package com.ibm.rsct.util;

/**
 * Stand-in for the RMC client's debug trace: prints only while enabled.
 */
public class CuDebug
{
  public static boolean enabled = false;

  public static void Print(String pMessage, Object pSource)
  {
    if (enabled)
      System.err.println(pMessage + " [" + pSource + "]");
  }
}
