package com.ibm.sysmgtlib.fw.base;

import java.util.Collection;

/**
 * Names and describes one property context of an entity service, with the keys of its
 * properties.
 */
public class SvlEntityServiceContextInfo
{
	private String mName;
	private String mDescription;
	private Collection mPropertyKeys;

	public SvlEntityServiceContextInfo(String pName, String pDescription, Collection pPropertyKeys)
	{
		mName = pName;
		mDescription = pDescription;
		mPropertyKeys = pPropertyKeys;
	}

	public String getName()
	{
		return mName;
	}

	public Collection getPropertyKeys()
	{
		return mPropertyKeys;
	}
}
