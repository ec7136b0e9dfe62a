package com.ibm.sysmgtlib.fw.base;

/**
 * Thrown when a data bean refuses its properties: a message, the cause and a reason code.
 */
public class SvlDataBeanException extends Exception
{
	private int mReason;

	public SvlDataBeanException(String pMessage, Exception pCause, int pReason)
	{
		super(pMessage, pCause);
		mReason = pReason;
	}

	public int getReason()
	{
		return mReason;
	}
}
