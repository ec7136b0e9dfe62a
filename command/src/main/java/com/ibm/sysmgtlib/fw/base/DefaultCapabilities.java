package com.ibm.sysmgtlib.fw.base;

import java.util.Hashtable;

/**
 * The capabilities an entity service declares, by name.
 */
public class DefaultCapabilities
{
	private Hashtable mCapabilities = new Hashtable();

	public void setCapability(String pName, boolean pValue)
	{
		mCapabilities.put(pName, Boolean.valueOf(pValue));
	}
}
