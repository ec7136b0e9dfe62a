/*
 * Serves saved commands as CommandDataBean objects and keeps each command's properties in its own
 * file. The constructor registers ten property contexts in a fixed order and derives three key
 * lists from them: every property, the task properties and the target properties. Each read turns
 * a list of context names into property keys, reads only those keys from the file, and builds a
 * bean from them, while create always writes the full key list. The default-value and type maps
 * are static and shared by every instance, while the contexts and key lists belong to one
 * instance.
 */
package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.fw.base.AbstractSvlEntityService;
import com.ibm.sysmgtlib.fw.base.DefaultCapabilities;
import com.ibm.sysmgtlib.fw.base.ISvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.ISvlPrimaryKey;
import com.ibm.sysmgtlib.fw.base.SvlDataBeanException;
import com.ibm.sysmgtlib.fw.base.SvlEntityServiceContextInfo;
import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.CommandPrimaryKey;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandPreferences;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandXMLManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The store of saved commands: one XML file a command, "<key>.xml" in the commands directory of
 * the preferences, written and read through DistCommandXMLManager. The properties of a command
 * fall into the ten contexts of CommandDataBean.
 */
public class CommandEntityServiceImpl extends AbstractSvlEntityService implements ICommandEntityService {

    /**
     * Every command property with its default value; CommandDataBean fills missing properties
     * from it.
     */
    public static Map mDefaultCommandProperties = null;

    /**
     * Maps each property key to the DistCommandXMLManager type constant derived from its default;
     * every read and the write hand this map to DistCommandXMLManager.
     */
    private static Map mCommandPropertyTypeMap = null;
    /**
     * Names of the properties handed to setPropertyMap as its CDATA list; only create uses it.
     */
    private static Vector mCDATAProperties = null;

    /**
     * Supplies the commands directory, which is asked for again each time a path is built, and is
     * passed on to the script writer.
     */
    private IDistCommandPreferences mPreferences = null;
    private Vector mContextInfo = null;                 // SvlEntityServiceContextInfo, one a context
    private Vector mAvailablePropertyList = null;       // every property, in CommandDataBean order
    private Vector mAvailableTaskPropertyList = null;   // the properties of the four task contexts
    private Vector mAvailableTargetPropertyList = null; // the properties of the four target contexts

    static {
        // The type map is derived by iterating the default map, so the defaults must be created
        // first; swapping these two calls would make class initialization fail with a
        // NullPointerException.
        _createDefaultCommandProperties();
        _createCommandPropertyTypeMap();
        mCDATAProperties = new Vector();
        mCDATAProperties.add("Command");
        mCDATAProperties.add("CommandDescription");
    }

    public CommandEntityServiceImpl(IDistCommandPreferences preferences) {

        mPreferences = preferences;

        // The sample store sits in a directory that may not be creatable; it is then only read.
        File commandsPath = new File(mPreferences.getCommandsPath());
        // The result of mkdirs is not checked, so construction goes on even when the directory
        // could not be made.
        if(! commandsPath.exists()) {
            commandsPath.mkdirs();
        }

        // Registration order matters: index 0 must stay CommandContextInfo because the loop below
        // starts at 1, and this order is also the order of getAvailableContextNames and of the
        // keys returned for a context list.
        mContextInfo = new Vector(10);
        _addContext("CommandContextInfo", CommandServiceBundle.getCOMMAND_INFO_CONTEXT_DESC(),
                new String[] {"CommandDescription"});
        _addContext("CommandContext", CommandServiceBundle.getCOMMAND_CONTEXT_DESC(),
                new String[] {"CommandDescription", "CommandPath", "Command", "Version", "ReportName", "RunAsUser",
                              "Domain", "Fanout", "StreamingEnabled", "VerifyHostsEnabled", "TimeoutEnabled",
                              "Timeout", "OutputFileWritingEnabled"});
        _addContext("CsmCommandTaskContext", CommandServiceBundle.getCSM_COMMAND_TASK_CONTEXT_DESC(),
                new String[] {"RemoteShell", "RemoteShellOptions", "CsmDeviceRemoteShellOptions"});
        _addContext("CsmCommandTargetContext", CommandServiceBundle.getCSM_COMMAND_TARGET_CONTEXT_DESC(),
                new String[] {"Hosts", "Groups", "CsmRunOnAllNodes", "CsmDevices", "CsmDeviceGroups", "CsmRunOnAllDevices"});
        _addContext("DirectorCommandTaskContext", CommandServiceBundle.getDIRECTOR_COMMAND_TASK_CONTEXT_DESC(),
                new String[] {"DirectorRemoteShell", "DirectorRemoteShellOptions"});
        _addContext("DirectorCommandTargetContext", CommandServiceBundle.getDIRECTOR_COMMAND_TARGET_CONTEXT_DESC(),
                new String[] {"DirectorSystems", "DirectorGroups", "DirectorRunOnAllSystems"});
        _addContext("NimCommandTaskContext", CommandServiceBundle.getNIM_COMMAND_TASK_CONTEXT_DESC(),
                new String[] {"NimRemoteShell", "NimRemoteShellOptions"});
        _addContext("NimCommandTargetContext", CommandServiceBundle.getNIM_COMMAND_TARGET_CONTEXT_DESC(),
                new String[] {"NimHosts", "NimGroups", "NimRunOnAllHosts"});
        _addContext("DshCommandTaskContext", CommandServiceBundle.getDSH_COMMAND_TASK_CONTEXT_DESC(),
                new String[] {"DshRemoteShell", "DshRemoteShellOptions", "DshNodegroupPath"});
        _addContext("DshCommandTargetContext", CommandServiceBundle.getDSH_COMMAND_TARGET_CONTEXT_DESC(),
                new String[] {"DshTargets", "DshGroups", "DshRunOnAllTargets"});

        mAvailablePropertyList = new Vector();
        mAvailableTaskPropertyList = new Vector();
        mAvailableTargetPropertyList = new Vector();
        // CommandContextInfo is a part of CommandContext, so it adds nothing to the lists.
        for(int i=1; i<mContextInfo.size(); i++) {
            // Worked counts: the nine contexts from index 1 give 13+3+6+2+3+2+3+3+3 = 38 keys, the
            // same 38 keys as the default map; the task list gets 3+2+2+3 = 10 and the target list
            // 6+3+3+3 = 15.
            SvlEntityServiceContextInfo contextInfo = (SvlEntityServiceContextInfo)mContextInfo.get(i);
            mAvailablePropertyList.addAll(contextInfo.getPropertyKeys());
            // Classification goes by name suffix: "CommandContext" ends in neither suffix, so its
            // 13 keys land only in the full list, and a new context must end in TaskContext or
            // TargetContext to reach those lists.
            if(contextInfo.getName().endsWith("TaskContext"))
                mAvailableTaskPropertyList.addAll(contextInfo.getPropertyKeys());
            else if(contextInfo.getName().endsWith("TargetContext"))
                mAvailableTargetPropertyList.addAll(contextInfo.getPropertyKeys());
        }

        // getCapabilities returns the service's own DefaultCapabilities object, so the flag set
        // here is stored on it rather than on a copy.
        DefaultCapabilities capabilities = getCapabilities();
        capabilities.setCapability("supportPropertyContext", true);
    }

    /**
     * Copies the names into a new Vector in their given order, so the stored keys are not tied to
     * the caller's array.
     */
    private void _addContext(String pName, String pDescription, String[] pPropertyKeys) {
        mContextInfo.add(new SvlEntityServiceContextInfo(pName, pDescription, new Vector(Arrays.asList(pPropertyKeys))));
    }

    // This method fills the map with the default value of every command property.
    private static void _createDefaultCommandProperties() {
        // A Hashtable accepts no null values, so every DEFAULT_ constant must be non-null, or the
        // put throws and class initialization fails.
        mDefaultCommandProperties = new Hashtable();
        mDefaultCommandProperties.put("CommandDescription", CommandDataBean.DEFAULT_COMMAND_DESCRIPTION);
        mDefaultCommandProperties.put("CommandPath", CommandDataBean.DEFAULT_COMMAND_PATH);
        mDefaultCommandProperties.put("Command", CommandDataBean.DEFAULT_COMMAND);
        mDefaultCommandProperties.put("Version", CommandDataBean.DEFAULT_VERSION);
        mDefaultCommandProperties.put("ReportName", CommandDataBean.DEFAULT_REPORT_NAME);
        mDefaultCommandProperties.put("RunAsUser", CommandDataBean.DEFAULT_RUN_AS_USER);
        mDefaultCommandProperties.put("Domain", CommandDataBean.DEFAULT_DOMAIN);
        mDefaultCommandProperties.put("Fanout", CommandDataBean.DEFAULT_FANOUT);
        mDefaultCommandProperties.put("StreamingEnabled", CommandDataBean.DEFAULT_STREAMING_ENABLED);
        mDefaultCommandProperties.put("VerifyHostsEnabled", CommandDataBean.DEFAULT_VERIFY_HOSTS_ENABLED);
        mDefaultCommandProperties.put("TimeoutEnabled", CommandDataBean.DEFAULT_TIMEOUT_ENABLED);
        mDefaultCommandProperties.put("Timeout", CommandDataBean.DEFAULT_TIMEOUT);
        mDefaultCommandProperties.put("OutputFileWritingEnabled", CommandDataBean.DEFAULT_OUTPUT_FILE_WRITING_ENABLED);
        mDefaultCommandProperties.put("RemoteShell", CommandDataBean.DEFAULT_CSM_NODE_REMOTE_SHELL);
        mDefaultCommandProperties.put("RemoteShellOptions", CommandDataBean.DEFAULT_CSM_NODE_REMOTE_SHELL_OPTIONS);
        mDefaultCommandProperties.put("CsmDeviceRemoteShellOptions", CommandDataBean.DEFAULT_CSM_DEVICE_REMOTE_SHELL_OPTIONS);
        mDefaultCommandProperties.put("Hosts", CommandDataBean.DEFAULT_CSM_NODES);
        mDefaultCommandProperties.put("Groups", CommandDataBean.DEFAULT_CSM_NODE_GROUPS);
        mDefaultCommandProperties.put("CsmRunOnAllNodes", CommandDataBean.DEFAULT_CSM_RUN_ON_ALL_NODES);
        mDefaultCommandProperties.put("CsmDevices", CommandDataBean.DEFAULT_CSM_DEVICES);
        mDefaultCommandProperties.put("CsmDeviceGroups", CommandDataBean.DEFAULT_CSM_DEVICE_GROUPS);
        mDefaultCommandProperties.put("CsmRunOnAllDevices", CommandDataBean.DEFAULT_CSM_RUN_ON_ALL_DEVICES);
        mDefaultCommandProperties.put("DirectorRemoteShell", CommandDataBean.DEFAULT_DIRECTOR_REMOTE_SHELL);
        mDefaultCommandProperties.put("DirectorRemoteShellOptions", CommandDataBean.DEFAULT_DIRECTOR_REMOTE_SHELL_OPTIONS);
        mDefaultCommandProperties.put("DirectorSystems", CommandDataBean.DEFAULT_DIRECTOR_SYSTEMS);
        mDefaultCommandProperties.put("DirectorGroups", CommandDataBean.DEFAULT_DIRECTOR_GROUPS);
        mDefaultCommandProperties.put("DirectorRunOnAllSystems", CommandDataBean.DEFAULT_DIRECTOR_RUN_ON_ALL_SYSTEMS);
        mDefaultCommandProperties.put("NimRemoteShell", CommandDataBean.DEFAULT_NIM_REMOTE_SHELL);
        mDefaultCommandProperties.put("NimRemoteShellOptions", CommandDataBean.DEFAULT_NIM_REMOTE_SHELL_OPTIONS);
        mDefaultCommandProperties.put("NimHosts", CommandDataBean.DEFAULT_NIM_HOSTS);
        mDefaultCommandProperties.put("NimGroups", CommandDataBean.DEFAULT_NIM_GROUPS);
        mDefaultCommandProperties.put("NimRunOnAllHosts", CommandDataBean.DEFAULT_NIM_RUN_ON_ALL_HOSTS);
        mDefaultCommandProperties.put("DshRemoteShell", CommandDataBean.DEFAULT_DSH_REMOTE_SHELL);
        mDefaultCommandProperties.put("DshRemoteShellOptions", CommandDataBean.DEFAULT_DSH_REMOTE_SHELL_OPTIONS);
        mDefaultCommandProperties.put("DshTargets", CommandDataBean.DEFAULT_DSH_TARGETS);
        mDefaultCommandProperties.put("DshGroups", CommandDataBean.DEFAULT_DSH_GROUPS);
        mDefaultCommandProperties.put("DshRunOnAllTargets", CommandDataBean.DEFAULT_DSH_RUN_ON_ALL_TARGETS);
        mDefaultCommandProperties.put("DshNodegroupPath", CommandDataBean.DEFAULT_DSH_NODEGROUP_PATH);
    }

    // This method defines the data type of each command property: a default of each type
    // gives its type, and any other property is a string.
    private static void _createCommandPropertyTypeMap() {
        mCommandPropertyTypeMap = new Hashtable();
        Iterator keys = mDefaultCommandProperties.keySet().iterator();
        while(keys.hasNext()) {
            String key = (String)keys.next();
            Object value = mDefaultCommandProperties.get(key);
            // Integer, Boolean and Vector are unrelated classes, so the order of these tests does
            // not matter; a default of Boolean.TRUE, for example, maps its key to
            // PROPERTY_BOOLEAN, and a String maps its key to PROPERTY_STRING.
            if(value instanceof Integer)
                mCommandPropertyTypeMap.put(key, DistCommandXMLManager.PROPERTY_INTEGER);
            else if(value instanceof Boolean)
                mCommandPropertyTypeMap.put(key, DistCommandXMLManager.PROPERTY_BOOLEAN);
            else if(value instanceof Vector)
                mCommandPropertyTypeMap.put(key, DistCommandXMLManager.PROPERTY_STRING_LIST);
            else
                mCommandPropertyTypeMap.put(key, DistCommandXMLManager.PROPERTY_STRING);
        }
    }

    /**
     * With a commands path "/opt/cmds", key "ls" and separator "/", the result is "/opt/cmds/ls"
     * followed by XMLFileExtension; a key whose getKey is not a String throws ClassCastException.
     */
    public String getCommandPath(CommandPrimaryKey commandKey) {
        return mPreferences.getCommandsPath() + File.separator + (String)commandKey.getKey() + DistCommandXMLManager.XMLFileExtension;
    }

    /**
     * Returns the static map itself, which every instance shares, so a change made through it
     * alters the defaults for all of them.
     */
    public Map getDefaultCommandProperties() {
        return mDefaultCommandProperties;
    }

    /**
     * Builds a fresh Vector on each call, holding the ten names in registration order.
     */
    public Collection getAvailableContextNames() {
        Vector contextNames = new Vector();
        Iterator iter = mContextInfo.iterator();
        while(iter.hasNext()) {
            contextNames.add(((SvlEntityServiceContextInfo)iter.next()).getName());
        }
        return contextNames;
    }

    /**
     * Rebuilds the name list on every call and matches the name exactly, case included.
     */
    public boolean isSupportedPropertyContext(String contextName) {
        return getAvailableContextNames().contains(contextName);
    }

    /**
     * Returns the instance's own Vector, not a copy; adding to it would change what create writes
     * and what a null context list loads.
     */
    public Collection getAvailablePropertyList() {
        return mAvailablePropertyList;
    }

    /**
     * Like the full list, this list and the target list are the live Vectors built in the
     * constructor.
     */
    public Collection getAvailableTaskPropertyList() {
        return mAvailableTaskPropertyList;
    }

    public Collection getAvailableTargetPropertyList() {
        return mAvailableTargetPropertyList;
    }

    // The keys of the properties of the given contexts; without a context, all of them.
    private Vector _getContextPropertyKeys(Vector pContexts) {
        // An empty list counts as no list and returns the shared full list itself, not a copy.
        if(pContexts == null || pContexts.size() == 0)
            return mAvailablePropertyList;

        // Keys come out in context registration order, not in the order of pContexts, and a key
        // named by several chosen contexts is kept once; CommandContextInfo and CommandContext
        // together give CommandDescription once and 13 keys in all.
        Vector propertyKeys = new Vector();
        Iterator iter = mContextInfo.iterator();
        while(iter.hasNext()) {
            SvlEntityServiceContextInfo contextInfo = (SvlEntityServiceContextInfo)iter.next();
            // Names that match no registered context are skipped, so a list holding only unknown
            // names gives an empty key list rather than an error.
            if(pContexts.contains(contextInfo.getName())) {
                Iterator keys = contextInfo.getPropertyKeys().iterator();
                while(keys.hasNext()) {
                    Object key = keys.next();
                    if(!propertyKeys.contains(key))
                        propertyKeys.add(key);
                }
            }
        }
        return propertyKeys;
    }

    // Builds the bean of a command from the properties read, the missing ones taking their defaults.
    private CommandDataBean _createDataBean(ISvlPrimaryKey pPrimaryKey, Map pPropertyMap, Vector pPropertyKeys) throws SvlDataBeanException {
        CommandDataBean commandDataBean = new CommandDataBean(pPrimaryKey);
        commandDataBean.setProperties(pPropertyMap, pPropertyKeys);
        return commandDataBean;
    }

    public ISvlEntityServiceDataBean create(ISvlPrimaryKey pPrimaryKey, Map pProperties, IFeedback pFbHandler)
        throws SvlServiceException
    {
        // The cast and the path building run before the try, so a key of another class escapes as
        // a ClassCastException instead of a DistCommandServiceException.
        String fileName = getCommandPath((CommandPrimaryKey)pPrimaryKey);
        // An existing file refuses the save with COMMAND_EXISTS_SAVE_FAILED, thrown outside the
        // try so that the catch below does not rewrap it as COMMAND_SAVE_FAILED.
        if(DistCommandFileManager.isExistingFile(fileName)) {
            throw new DistCommandServiceException(DistCommandServiceException.COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG, new Exception(fileName), DistCommandServiceException.COMMAND_EXISTS_SAVE_FAILED);
        }
        try {
            // Builds the bean against all 38 keys whatever pProperties holds, so every key is
            // passed to the writer; a SvlDataBeanException from the bean lands in the catch below.
            CommandDataBean commandDataBean = _createDataBean(pPrimaryKey, pProperties, mAvailablePropertyList);
            // Writes the bean's properties rather than pProperties, so the values written are the
            // ones the bean holds; VALUE_ROOT and the CDATA list are passed on unchanged.
            DistCommandXMLManager.setPropertyMap(fileName, mAvailablePropertyList, mCDATAProperties,
                    commandDataBean.getProperties(), mCommandPropertyTypeMap, DistCommandXMLManager.VALUE_ROOT, pFbHandler);
            // The writer reports its failures instead of throwing them.
            if(!DistCommandFileManager.isExistingFile(fileName)) {
                // The file name becomes the message of this Exception, which the catch turns into
                // COMMAND_SAVE_FAILED with this Exception as its cause.
                throw new Exception(fileName);
            }
            // The bean returned is the one built in memory; the file is not read back.
            return commandDataBean;
        }
        catch(Exception e) {
            throw new DistCommandServiceException(DistCommandServiceException.COMMAND_SAVE_FAILED_ERROR_MSG, e, DistCommandServiceException.COMMAND_SAVE_FAILED);
        }
    }

    public void delete(ISvlPrimaryKey pPrimaryKey, IFeedback pFbHandler)
        throws SvlServiceException
    {
        try {
            // The file name is built here from the directory and the key rather than through
            // getCommandPath, so both must keep the same naming, and the key must be a String.
            DistCommandFileManager.deleteFile(new File(mPreferences.getCommandsPath()), (String)pPrimaryKey.getKey() + DistCommandXMLManager.XMLFileExtension);
        }
        catch(Throwable t) {
            // Any Throwable, Errors included, is wrapped as COMMAND_DELETE_FAILED; only its
            // message is kept, in a new Exception, so the original stack trace is not carried on.
            throw new DistCommandServiceException(DistCommandServiceException.COMMAND_DELETE_FAILED_ERROR_MSG, new Exception(t.getMessage()), DistCommandServiceException.COMMAND_DELETE_FAILED);
        }
    }

    public ISvlEntityServiceDataBean findByPrimaryKey(ISvlPrimaryKey pPrimaryKey, IFeedback pFbHandler)
        throws SvlServiceException
    {
        // A null context list loads every property, through the full key list that
        // _getContextPropertyKeys returns.
        return findByPrimaryKey(pPrimaryKey, null, pFbHandler);
    }

    public ISvlEntityServiceDataBean findByPrimaryKey(ISvlPrimaryKey pPrimaryKey, Vector pContext, IFeedback pFbHandler)
        throws SvlServiceException
    {
        // As in create, the cast happens before the try and is not wrapped.
        String fileName = getCommandPath((CommandPrimaryKey)pPrimaryKey);
        try {
            // A missing file and a failed read both surface as COMMAND_LOADING_COMMAND_FAILED; in
            // the missing case the cause's message is the file name.
            if(!DistCommandFileManager.isExistingFile(fileName)) {
                throw new Exception(fileName);
            }
            // Only the keys of the requested contexts are read and passed to the bean, so a list
            // holding just "CommandContextInfo" reads the single key CommandDescription from the
            // file.
            Vector propertyKeys = _getContextPropertyKeys(pContext);
            Map propertyMap = DistCommandXMLManager.getPropertyMap(fileName, propertyKeys, mCommandPropertyTypeMap, pFbHandler);
            return _createDataBean(pPrimaryKey, propertyMap, propertyKeys);
        }
        catch(Exception e) {
            throw new DistCommandServiceException(DistCommandServiceException.COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG, e, DistCommandServiceException.COMMAND_LOADING_COMMAND_FAILED);
        }
    }

    /**
     * Every command of the commands directory, each with the properties of the given contexts.
     */
    public Collection findAll(Vector pContext, IFeedback pFbHandler)
        throws SvlServiceException
    {
        // The directory listing runs before the try, so its failures are not wrapped as
        // COMMAND_LOADING_COMMANDS_FAILED.
        Vector commandsList = DistCommandFileManager.getFileLists(new File(mPreferences.getCommandsPath()), DistCommandXMLManager.XMLFileExtension);
        Vector commandEntityInfoList = new Vector();
        try {
            Vector propertyKeys = _getContextPropertyKeys(pContext);
            // The loop pairs propertyMaps.get(i) with commandsList.get(i), so getPropertyMaps must
            // return one map per file, in the order of the list.
            Vector propertyMaps = DistCommandXMLManager.getPropertyMaps(commandsList, propertyKeys, mCommandPropertyTypeMap, pFbHandler);
            for(int i=0; i<propertyMaps.size(); i++) {
                String name = new File((String)commandsList.get(i)).getName();
                // The key is the file name less its extension: if the extension is ".xml",
                // "backup.xml" has 10 characters and substring(0, 6) gives "backup", which
                // getCommandPath turns back into the same file name.
                String key = name.substring(0, name.length() - DistCommandXMLManager.XMLFileExtension.length());
                commandEntityInfoList.add(_createDataBean(new CommandPrimaryKey(key), (Map)propertyMaps.get(i), propertyKeys));
            }
        }
        catch(Exception e) {
            // One failing command fails the whole call; no partial list is returned.
            throw new DistCommandServiceException(DistCommandServiceException.COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG, e, DistCommandServiceException.COMMAND_LOADING_COMMANDS_FAILED);
        }
        return commandEntityInfoList;
    }

    public Collection findByAssociation(ISvlEntityServiceDataBean bean, String associationName, IFeedback feedback)
        throws SvlServiceException
    {
        // Passes null as the context list, so the associated command comes back with all of its
        // properties.
        return findByAssociation(bean, associationName, null, feedback);
    }

    /**
     * The command that a result was run from, named by its CommandName, in a Vector.
     */
    public Collection findByAssociation(ISvlEntityServiceDataBean bean, String associationName, Vector primaryKeyList, IFeedback feedback)
        throws SvlServiceException
    {
        Vector commandList = new Vector();
        // primaryKeyList is passed on as the context list, and the bean's CommandName property
        // names the command; a missing command throws instead of giving an empty collection, so a
        // normal return always holds exactly one bean.
        commandList.add(findByPrimaryKey(new CommandPrimaryKey((String)bean.getProperty("CommandName")), primaryKeyList, feedback));
        return commandList;
    }

    public void generateScript(CommandPrimaryKey commandBeanPrimaryKey, String scriptDirectory, String scriptName)
        throws DistCommandServiceException
    {
        try {
            // Calls the two-argument findByPrimaryKey with no feedback, so every property loads; a
            // load failure is caught below and reported as SCRIPT_GENERATION_FAILED.
            CommandDataBean commandDataBean = (CommandDataBean)findByPrimaryKey(commandBeanPrimaryKey, null);
            IDistCommandScriptWriter writer = new DistCommandPerlScriptWriter(mPreferences);
            // openScriptWriter receives the bean and the target file before any print call, and
            // closeScriptWriter ends the sequence; the print calls in between keep a fixed order.
            writer.openScriptWriter(commandDataBean, new File(scriptDirectory, scriptName));
            writer.printScriptEnvironment();
            writer.printHeader();
            writer.printScriptOptions();
            writer.printMetaData();
            writer.printDebugMessageFunction();
            writer.printDisplayMessageFunction();
            writer.printRunCommandLineFunction();
            writer.printRunCommandGUIFunction();
            writer.printBuildCommandFunction();
            writer.printConfirmCommandFunction();
            writer.printExitFunction();
            writer.printUsageFunction();
            writer.printCheckOptionsFunction();
            writer.printMainDriverFunction();
            writer.printProgramStart();
            writer.printFooter();
            writer.closeScriptWriter();
        }
        catch(Throwable t) {
            // Only the Throwable's message survives the wrap, as in delete.
            throw new DistCommandServiceException(DistCommandServiceException.SCRIPT_GENERATION_FAILED_ERROR_MSG, new Exception(t.getMessage()), DistCommandServiceException.SCRIPT_GENERATION_FAILED);
        }
    }

    public void deleteScript(String scriptDirectory, String scriptName)
        throws DistCommandServiceException
    {
        try {
            // The script name is taken as a file name within scriptDirectory, the same way delete
            // removes a command file.
            DistCommandFileManager.deleteFile(new File(scriptDirectory), scriptName);
        }
        catch(Throwable t) {
            throw new DistCommandServiceException(DistCommandServiceException.SCRIPT_DELETE_FAILED_ERROR_MSG, new Exception(t.getMessage()), DistCommandServiceException.SCRIPT_DELETE_FAILED);
        }
    }
}
