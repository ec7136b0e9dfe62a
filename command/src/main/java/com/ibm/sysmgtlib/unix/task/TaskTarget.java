/*
 * Wraps one target path string, which toString returns exactly as given.
 */
package com.ibm.sysmgtlib.unix.task;

/**
 * A task's target path.
 */
public class TaskTarget
{
	private String mValue;

	public TaskTarget(String pValue)
	{
		mValue = pValue;
	}

	public String toString()
	{
		return mValue;
	}
}
