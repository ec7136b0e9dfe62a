/*
 * Wraps one state string, which toString returns unchanged.
 */
package com.ibm.sysmgtlib.unix.task;

/**
 * A task's state.
 */
public class TaskState
{
	private String mValue;

	public TaskState(String pValue)
	{
		mValue = pValue;
	}

	public String toString()
	{
		return mValue;
	}
}
