package com.ibm.sysmgtlib.fw.base;

import java.util.Map;

/**
 * A service that a management console loads: its environment and version.
 */
public interface ISvlAgentService
{
	public void setEnvironment(Map pEnvironment) throws SvlServiceException;

	public Map getEnvironment();

	public String getVersion();

	public boolean isVersionCompatibleWith(String pVersion);
}
