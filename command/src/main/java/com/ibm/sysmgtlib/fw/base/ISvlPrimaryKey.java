package com.ibm.sysmgtlib.fw.base;

/**
 * Identifies one entity of an entity service.
 */
public interface ISvlPrimaryKey
{
	public Object getKey();
}
