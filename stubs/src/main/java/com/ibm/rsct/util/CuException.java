package com.ibm.rsct.util;

/**
 * Stand-in for the RMC client's exception: a message with an error id.
 */
public class CuException extends Exception
{
  private int mErrorId;

  public CuException(int pErrorId, Object[] pArguments, String pMessage)
  {
    super(pMessage);
    mErrorId = pErrorId;
  }

  public int getErrorId()
  {
    return mErrorId;
  }
}
