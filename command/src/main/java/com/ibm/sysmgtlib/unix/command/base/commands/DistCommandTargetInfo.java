package com.ibm.sysmgtlib.unix.command.base.commands;

import java.io.Serializable;
import java.util.Vector;

/**
 * Contains information on a particular managed resource (or group).
 */
public class DistCommandTargetInfo
	implements Serializable
{
	// Private Members
	private String _hostName = null;
	private Vector _groupNames = null;

	/**
	 * Construct a DistCommandTargetInfo
	 * @param hostName - The target host name
	 */
	public DistCommandTargetInfo(String hostName)
	{
		_hostName = hostName;
		// Starts with an empty list so addGroupName always records the group.
		_groupNames = new Vector();
	}

	/**
	 * Construct a DistCommandTargetInfo
	 * @param hostName - The target host name
	 * @param groupNames - The groups that the target belongs to
	 */
	public DistCommandTargetInfo(String hostName, Vector groupNames)
	{
		_hostName = hostName;
		// The vector is stored as given. Changes made by the caller or through getGroupNames show
		// up here, and a null vector makes addGroupName do nothing.
		_groupNames = groupNames;
	}

	/**
	 * Get the target host name
	 * @return String - The target host name
	 */
	public String getHostName()
	{
		return _hostName;
	}

	/**
	 * Get the groups in which this target is contained
	 * @return Vector - The groups in which the target is contained
	 */
	public Vector getGroupNames()
	{
		return _groupNames;
	}

	/**
	 * Add a group to the groups this target belongs to
	 */
	public void addGroupName(String groupName)
	{
		if(_groupNames != null)
		{
			_groupNames.add(groupName);
		}
	}
}
