package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.DefaultPrimaryKey;
import com.ibm.sysmgtlib.fw.base.ISvlPrimaryKey;

/**
 * Instances of this key give access to the command data beans
 */
public class CommandPrimaryKey 
	extends DefaultPrimaryKey implements ISvlPrimaryKey
{
	/**
	 * The key string is passed unchanged to DefaultPrimaryKey.
	 */
	public CommandPrimaryKey(String key)
	{
		super(key);
	} // Constructor
	
} // CommandPrimaryKey
