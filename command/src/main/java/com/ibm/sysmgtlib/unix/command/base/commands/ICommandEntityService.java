package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.fw.base.ISvlEntityService;
import com.ibm.sysmgtlib.fw.base.ISvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.CommandPrimaryKey;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Interface for getting access to DIST Command meta data and creating
 * CommandDataBeans.
 */
public interface ICommandEntityService
	extends ISvlEntityService
{

	/**
	 * Generate the script that correspond to the given command bean.
	 * @param commandBeanPrimaryKey - The primary key of the command whose script will be generated.
	 * @param scriptDirectory - The directory where the script will be generated.
	 * @param scriptName - The name of the script to be generated.
	 */
	public void generateScript(
			CommandPrimaryKey commandBeanPrimaryKey,
			String scriptDirectory,
			String scriptName)
	throws DistCommandServiceException;

	/**
	 * Delete the given command script name in the given directory
	 * @param scriptDirectory - The directory of the script to be deleted
	 * @param scriptName - The script to be deleted
	 */
	public void deleteScript(
				String scriptDirectory,
				String scriptName)
	throws DistCommandServiceException;

	/**
	 * Gets the command path to use when running DIST delivered commands.<br>
	 * @param commandKey - The primary key of the command.
	 * @return The command path to use when executing the DIST command.<br>
	 */
	public String getCommandPath(CommandPrimaryKey commandKey);

	/**
	 * Retrieves the machine's default command properties.
	 * @return A map containing the default command properties.
	 */
	public Map getDefaultCommandProperties();

	/**
	 * Get the descriptive command classifications described in the
	 * command meta data XML file.
	 * @return A collection of descriptive classification names.
	 */
	public Collection getAvailableContextNames();

	/**
	 * Determine if the given context name is supported by this
	 * command service implementation.
	 * @param contextName - The context name to test
	 * @return true if supported; false otherwise
	 */
	public boolean isSupportedPropertyContext(String contextName);

	/**
	 * Retrieve all of the available command top level properties
	 * described in the command meta data XML file.
	 * @return Collection containing all of the available command
	 * 			properties.
	 */
	public Collection getAvailablePropertyList();

	/**
	 * Retrieve the available property names for the remote task section
	 * properties node.
	 * @return Collection containing all of the available command
	 * 			properties.
	 */
	public Collection getAvailableTaskPropertyList();

	/**
	 * Retrieve the available property names for each target that the
	 * command is run on.
	 * @return Collection containing all of the available command
	 * 			properties.
	 */
	public Collection getAvailableTargetPropertyList();

	/**
	 * Find the entities associated with the given bean through the named association.
	 */
	public Collection findByAssociation(ISvlEntityServiceDataBean bean,
			 String associationName,
			 Vector primaryKeyList,
			 IFeedback feedback)
	throws SvlServiceException;
}
