package com.ibm.sysmgtlib.fw.base;

import java.util.Objects;

/**
 * A primary key made of one string. toString, equals and hashCode follow the key.
 */
public class DefaultPrimaryKey implements ISvlPrimaryKey
{
	private String mKey;

	public DefaultPrimaryKey(String pKey)
	{
		mKey = pKey;
	}

	public Object getKey()
	{
		return mKey;
	}

	public String toString()
	{
		return mKey;
	}

	public boolean equals(Object pOther)
	{
		return pOther instanceof DefaultPrimaryKey && Objects.equals(mKey, ((DefaultPrimaryKey) pOther).mKey);
	}

	public int hashCode()
	{
		return Objects.hashCode(mKey);
	}
}
