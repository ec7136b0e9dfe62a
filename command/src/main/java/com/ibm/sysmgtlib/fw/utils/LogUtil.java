package com.ibm.sysmgtlib.fw.utils;

import java.util.logging.Logger;

/**
 * Writes a class's debug lines through java.util.logging, under the class's name.
 */
public class LogUtil
{
	private Logger mLogger;

	public LogUtil(Class pClass)
	{
		mLogger = Logger.getLogger(pClass.getName());
	}

	public void debug(String pMessage)
	{
		mLogger.fine(pMessage);
	}
}
