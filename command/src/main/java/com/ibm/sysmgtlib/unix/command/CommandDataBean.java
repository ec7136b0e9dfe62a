package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.AbstractSvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.CommonMessages;
import com.ibm.sysmgtlib.fw.base.ISvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.ISvlPrimaryKey;
import com.ibm.sysmgtlib.fw.base.SvlDataBeanException;
import com.ibm.sysmgtlib.unix.command.base.commands.CommandEntityServiceImpl;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * <p>
 * Provides beans to contain Command data. Each CommandDataBean stores and
 * returns data to and from using special keys.
 * </p>
 * <p>
 * This data bean only serves to pass data between the clients and the methods
 * that work on this data.
 * </p>
 * <p>
 * The keys are declared in the header section.
 * </p>
 * <p>
 * This class also provides several default values for properties that are
 * not set.
 * </p>
 *
 */
public class CommandDataBean extends AbstractSvlEntityServiceDataBean
	implements ISvlEntityServiceDataBean
{

	// ------------- Data Keys ---------------------------------------------
	public static final String	CMD_COMMAND_INFO_CONTEXT				= "CommandContextInfo";
	/**
	 * Each key names one entry in the bean's data container. setProperties stores values under
	 * these exact strings, so renaming a value breaks every map that was built with the old
	 * string.
	 */
	public static final String	CMD_COMMAND_CONTEXT							= "CommandContext";
	public static final String 	CMD_CSM_COMMAND_TASK_CONTEXT		= "CsmCommandTaskContext";
	public static final String	CMD_CSM_COMMAND_TARGET_CONTEXT	= "CsmCommandTargetContext";
	public static final String	CMD_DIRECTOR_COMMAND_TASK_CONTEXT			= "DirectorCommandTaskContext";
	public static final String	CMD_DIRECTOR_COMMAND_TARGET_CONTEXT	= "DirectorCommandTargetContext";
	public static final String	CMD_NIM_COMMAND_TASK_CONTEXT					= "NimCommandTaskContext";
	public static final String	CMD_NIM_COMMAND_TARGET_CONTEXT				= "NimCommandTargetContext";
	public static final String	CMD_DSH_COMMAND_TASK_CONTEXT					= "DshCommandTaskContext";
	public static final String	CMD_DSH_COMMAND_TARGET_CONTEXT				= "DshCommandTargetContext";
	public static final String	CMD_COMMAND_DESCRIPTION										= "CommandDescription";
	public static final String 	CMD_COMMAND_PATH			= "CommandPath";
	public static final String 	CMD_COMMAND				= "Command";
	public static final String 	CMD_VERSION				= "Version";
	public static final String 	CMD_REPORT_NAME				= "ReportName";
	public static final String 	CMD_RUN_AS_USER				= "RunAsUser";
	public static final String 	CMD_DOMAIN		= "Domain";
	public static final String 	CMD_FANOUT				= "Fanout";
	public static final String 	CMD_STREAMING_ENABLED				= "StreamingEnabled";
	public static final String 	CMD_VERIFY_HOSTS_ENABLED		= "VerifyHostsEnabled";
	public static final String 	CMD_TIMEOUT_ENABLED				= "TimeoutEnabled";
	public static final String 	CMD_TIMEOUT				= "Timeout";	
	public static final String 	CMD_OUTPUT_FILE_WRITING_ENABLED							= "OutputFileWritingEnabled";
	public static final String 	CMD_CSM_NODE_REMOTE_SHELL						= "RemoteShell";
	public static final String 	CMD_CSM_NODE_REMOTE_SHELL_OPTIONS				= "RemoteShellOptions";
	public static final String	CMD_CSM_DEVICE_REMOTE_SHELL_OPTIONS				= "CsmDeviceRemoteShellOptions";
	/**
	 * The node and group keys have the plain values "Hosts" and "Groups", not "Csm"-prefixed
	 * values like the other CSM keys. Both strings must stay as they are to match existing maps.
	 */
	public static final String 	CMD_CSM_NODES				= "Hosts";
	public static final String 	CMD_CSM_NODE_GROUPS				= "Groups";
	public static final String 	CMD_CSM_RUN_ON_ALL_NODES				= "CsmRunOnAllNodes";
	public static final String	CMD_CSM_DEVICES											= "CsmDevices";
	public static final String	CMD_CSM_DEVICE_GROUPS										= "CsmDeviceGroups";
	public static final String	CMD_CSM_RUN_ON_ALL_DEVICES									= "CsmRunOnAllDevices";
	public static final String 	CMD_DIRECTOR_REMOTE_SHELL				= "DirectorRemoteShell";
	public static final String 	CMD_DIRECTOR_REMOTE_SHELL_OPTIONS			= "DirectorRemoteShellOptions";
	public static final String 	CMD_DIRECTOR_SYSTEMS				= "DirectorSystems";
	public static final String 	CMD_DIRECTOR_GROUPS				= "DirectorGroups";
	public static final String 	CMD_DIRECTOR_RUN_ON_ALL_SYSTEMS				= "DirectorRunOnAllSystems";
	public static final String	CMD_NIM_REMOTE_SHELL										= "NimRemoteShell";
	public static final String	CMD_NIM_REMOTE_SHELL_OPTIONS								= "NimRemoteShellOptions";
	public static final String	CMD_NIM_HOSTS												= "NimHosts";
	public static final String	CMD_NIM_GROUPS												= "NimGroups";
	public static final String	CMD_NIM_RUN_ON_ALL_HOSTS									= "NimRunOnAllHosts";
	public static final String	CMD_DSH_REMOTE_SHELL										= "DshRemoteShell";
	public static final String	CMD_DSH_REMOTE_SHELL_OPTIONS								= "DshRemoteShellOptions";
	public static final String	CMD_DSH_TARGETS												= "DshTargets";
	public static final String	CMD_DSH_GROUPS												= "DshGroups";
	public static final String	CMD_DSH_RUN_ON_ALL_TARGETS									= "DshRunOnAllTargets";
	public static final String	CMD_DSH_NODEGROUP_PATH										= "DshNodegroupPath";

	// ------------- Default Command Property Values ------------------------
	public static final String	DEFAULT_COMMAND_DESCRIPTION				= "";
	/**
	 * These defaults are public constants. setProperties does not read them: missing keys are
	 * filled from CommandEntityServiceImpl.mDefaultCommandProperties instead.
	 */
	public static final String 	DEFAULT_COMMAND_PATH			= "$PATH";
	public static final String 	DEFAULT_COMMAND				= "";
	public static final String 	DEFAULT_VERSION				= "1.3.3";
	/**
	 * Evaluated once, when the class is initialised, so the report name is fixed for the life of
	 * the class and later bundle lookups do not change it.
	 */
	public static final String 	DEFAULT_REPORT_NAME				= CommandServiceBundle.getCOMMAND_UNSPECIFIED();
	/**
	 * Read from the "user.name" system property at class initialisation. Changing the property
	 * afterwards does not change this default.
	 */
	public static final String 	DEFAULT_RUN_AS_USER				= System.getProperty("user.name");
	public static final String 	DEFAULT_DOMAIN		= "csm";
	/**
	 * The fanout default is 32 and the timeout default is 30. The timeout takes effect only when
	 * timeout is enabled, and that is false by default.
	 */
	public static final Integer 	DEFAULT_FANOUT				= new Integer(32);
	public static final Boolean 	DEFAULT_STREAMING_ENABLED				= new Boolean(true);
	public static final Boolean 	DEFAULT_VERIFY_HOSTS_ENABLED		= new Boolean(true);
	public static final Boolean 	DEFAULT_TIMEOUT_ENABLED				= new Boolean(false);
	public static final Integer 	DEFAULT_TIMEOUT				= new Integer(30);
	public static final Boolean 	DEFAULT_OUTPUT_FILE_WRITING_ENABLED							= new Boolean(true);
	/**
	 * Each default Vector is a single static instance, shared by every holder of the constant.
	 */
	public static final Vector 	DEFAULT_CSM_NODES				= new Vector();
	public static final Vector 	DEFAULT_CSM_NODE_GROUPS				= new Vector();
	public static final Boolean 	DEFAULT_CSM_RUN_ON_ALL_NODES				= new Boolean(false);
	public static final Vector	DEFAULT_CSM_DEVICES													= new Vector();
	public static final Vector	DEFAULT_CSM_DEVICE_GROUPS											= new Vector();
	public static final Boolean	DEFAULT_CSM_RUN_ON_ALL_DEVICES										= new Boolean(false);
	/**
	 * The default remote shells and the nodegroup path come from DistCommandHelper when the class
	 * is initialised, so any failure there surfaces as a class initialisation error.
	 */
	public static final String 	DEFAULT_CSM_NODE_REMOTE_SHELL		= DistCommandHelper.getDefaultCsmNodeRemoteShell();
	public static final String 	DEFAULT_CSM_NODE_REMOTE_SHELL_OPTIONS =	"";
	public static final String	DEFAULT_CSM_DEVICE_REMOTE_SHELL_OPTIONS								= "";
	public static final Vector 	DEFAULT_DIRECTOR_SYSTEMS				= new Vector();
	public static final Vector 	DEFAULT_DIRECTOR_GROUPS				= new Vector();
	public static final Boolean 	DEFAULT_DIRECTOR_RUN_ON_ALL_SYSTEMS				= new Boolean(false);
	public static final String 	DEFAULT_DIRECTOR_REMOTE_SHELL = DistCommandHelper.getDefaultDirectorRemoteShell();
	public static final String	DEFAULT_DIRECTOR_REMOTE_SHELL_OPTIONS								= "";
	public static final Vector	DEFAULT_NIM_HOSTS													= new Vector();
	public static final Vector	DEFAULT_NIM_GROUPS													= new Vector();
	public static final Boolean	DEFAULT_NIM_RUN_ON_ALL_HOSTS										= new Boolean(false);
	public static final String	DEFAULT_NIM_REMOTE_SHELL											= DistCommandHelper.getDefaultNimRemoteShell();
	public static final String	DEFAULT_NIM_REMOTE_SHELL_OPTIONS									= "";
	public static final Vector	DEFAULT_DSH_TARGETS													= new Vector();
	public static final Vector	DEFAULT_DSH_GROUPS													= new Vector();
	public static final Boolean	DEFAULT_DSH_RUN_ON_ALL_TARGETS										= new Boolean(false);
	public static final String	DEFAULT_DSH_NODEGROUP_PATH											= DistCommandHelper.getDefaultDshNodegroupPath();
	public static final String	DEFAULT_DSH_REMOTE_SHELL											= DistCommandHelper.getDefaultDshRemoteShell();
	public static final String	DEFAULT_DSH_REMOTE_SHELL_OPTIONS									= "";

	// ------------- Constructors ------------------------------------------
	/**
	 * Convenience constructor. Sets the primary key to pPrimaryKey.
	 *
	 * @param pPrimaryKey
	 *          the primary key of this bean
	 */
	public CommandDataBean(ISvlPrimaryKey pPrimaryKey)
	{
		// The primary key is handed to the superclass, which owns it.
		super(pPrimaryKey);
	}

	// ------------- ISvlEntityServiceDataBean Methods -----------------------

	/**
	 * Loads the data from the map and sets it into the data bean. A collection 
	 * of property keys is passed to this method to which the properties passed
	 * from the <code>Map</code> is matched. If a property corresponding to a key
	 * is missing in the <code>Map</code> then the method uses the default
	 * command property value for that key.
	 * 
	 * @param pProperties
	 *          The properties to set this bean.
	 * @param propertyKeys
	 * 						The mandatory property keys for this data bean.
	 * @throws SvlDataBeanException
	 *           If the properties map is null
	 */
	public void setProperties(Map pProperties, Collection propertyKeys)
		throws SvlDataBeanException
	{
		// A null map is rejected with reason -3 before anything is stored, so the bean keeps its
		// earlier contents.
		if (pProperties == null)
		{
			throw new SvlDataBeanException(
				CommonMessages.getMessage("INVALID_ARGUMENT"),
				null, -3);
		}
		
		// With a null key collection no defaults are filled in, and only the entries present in
		// pProperties are stored.
		if (propertyKeys != null)
		{
			// This adds entries to the caller's own map, which is returned and used below, so the
			// caller sees the added defaults afterwards.
			pProperties = _addMissingPropertiesToMap(pProperties,propertyKeys);
		}

		// Keys already in the container are overwritten by the map's values. Container keys absent
		// from the map keep their earlier values.
		mDataContainer.putAll(pProperties);
	} // setProperties

	/**
	 * If data property in the <code>Map</code> is missing then this method
	 * gets the default value of the corresponding key and adds it to the map.
	 * 
	 * @param pPropertyMap
	 * 								the <code>Map</code> containing the list of properties
	 * @param propertyKeys
	 * 								The collection of property keys that include mandatory
	 * 								property keys for this data bean.
	 * @return
	 * 								The <code>Map</code> updated with the added properties for 
	 * 								missing data.
	 */
	private Map _addMissingPropertiesToMap(Map pPropertyMap, 
			Collection propertyKeys)
	{
		String key;
		// Every element of propertyKeys must be a String, or the cast throws ClassCastException.
		for (Iterator keys=propertyKeys.iterator(); keys.hasNext(); )
		{
			key = (String) keys.next();
			// Only absent keys are filled. A key that is present with a null value keeps that null
			// rather than taking the default.
			if (pPropertyMap.containsKey(key) == false)
				pPropertyMap.put(key, CommandEntityServiceImpl.mDefaultCommandProperties.get(key));
		}
		// The same map instance is returned, not a copy.
		return pPropertyMap;
	}

} // CommandDataBean
