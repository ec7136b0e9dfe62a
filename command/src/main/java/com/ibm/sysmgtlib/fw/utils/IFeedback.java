package com.ibm.sysmgtlib.fw.utils;

/**
 * Receives the error text of an operation, so that a caller can report it instead of the
 * operation failing.
 */
public interface IFeedback
{
	public void handleProcessStderr(String pError);
}
