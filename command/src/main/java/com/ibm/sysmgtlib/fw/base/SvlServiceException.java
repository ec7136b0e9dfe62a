package com.ibm.sysmgtlib.fw.base;

/**
 * Base of the service exceptions: a message, the cause and a reason code.
 */
public class SvlServiceException extends Exception
{
	private int mReason = 0;

	public SvlServiceException(String pMessage, Exception pCause)
	{
		super(pMessage, pCause);
	}

	public int getReason()
	{
		return mReason;
	}

	public void setReason(int pReason)
	{
		mReason = pReason;
	}
}
