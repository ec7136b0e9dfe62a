package com.ibm.sysmgtlib.fw.base;

import java.util.Hashtable;
import java.util.Map;

/**
 * Keeps an entity's primary key and its properties.
 */
public abstract class AbstractSvlEntityServiceDataBean
{
	private ISvlPrimaryKey mPrimaryKey;

	protected Map mDataContainer = new Hashtable();

	public AbstractSvlEntityServiceDataBean(ISvlPrimaryKey pPrimaryKey)
	{
		mPrimaryKey = pPrimaryKey;
	}

	public ISvlPrimaryKey getPrimaryKey()
	{
		return mPrimaryKey;
	}

	/**
	 * Returns the bean's own property map, not a copy.
	 */
	public Map getProperties()
	{
		return mDataContainer;
	}

	public Object getProperty(String pKey)
	{
		return mDataContainer.get(pKey);
	}

	/**
	 * Stores every entry of the map; properties the map lacks keep their values.
	 */
	public void setProperties(Map pProperties) throws SvlDataBeanException
	{
		if (pProperties == null)
		{
			throw new SvlDataBeanException(CommonMessages.getMessage("INVALID_ARGUMENT"), null, -3);
		}
		mDataContainer.putAll(pProperties);
	}
}
