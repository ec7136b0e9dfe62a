package com.ibm.sysmgtlib.fw.base;

import java.util.Map;

/**
 * The properties of one entity, read by their keys.
 */
public interface ISvlEntityServiceDataBean
{
	public Map getProperties();

	public Object getProperty(String pKey);
}
