package com.ibm.sysmgtlib.unix.task;

/**
 * One attribute of a task: a name, its value and the label shown for it.
 */
public class TaskAttribute
{
	private String mName;
	private String mValue;
	private String mLabel;

	public TaskAttribute(String pName, String pValue, String pLabel)
	{
		mName = pName;
		mValue = pValue;
		mLabel = pLabel;
	}

	public String toString()
	{
		return mName + "=" + mValue + " (" + mLabel + ")";
	}
}
