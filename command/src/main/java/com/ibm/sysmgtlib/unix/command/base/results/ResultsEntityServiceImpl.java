/*
 * Serves stored command-execution results read from Results.xml files kept in subdirectories under
 * the reports path from the preferences. Finders locate those files, hand them to
 * DistCommandXMLManager with a key list and the key-to-type map, fill in defaults for keys the XML
 * lacked, and wrap each property map in a ResultsDataBean keyed by its directory name. A context
 * name picks either the short basic key list or the full list, and getProperties loads the full
 * set through findByPrimaryKey and narrows it afterwards. Deletion removes a report directory tree
 * and then runs an external command that refreshes the report list. Properties cannot be set:
 * setProperties returns null.
 */
package com.ibm.sysmgtlib.unix.command.base.results;

import com.ibm.sysmgtlib.fw.base.AbstractSvlEntityService;
import com.ibm.sysmgtlib.fw.base.DefaultCapabilities;
import com.ibm.sysmgtlib.fw.base.ISvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.ISvlPrimaryKey;
import com.ibm.sysmgtlib.fw.base.SvlEntityServiceContextInfo;
import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.fw.utils.ProcessResult;
import com.ibm.sysmgtlib.fw.utils.ProcessRunner;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandPreferences;
import com.ibm.sysmgtlib.unix.command.ResultsDataBean;
import com.ibm.sysmgtlib.unix.command.ResultsPrimaryKey;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandXMLManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Read-only entity service over result reports; the key lists, type map and defaults are built
 * once in the constructor and shared by every finder.
 */
public class ResultsEntityServiceImpl extends AbstractSvlEntityService implements IResultsEntityService {

    /**
     * Two context descriptors, basic then all, handed out as the same vector by
     * getSupportedPropertyContexts.
     */
    private Vector mContextInfo = null;
    /**
     * Source of the reports path; every lookup and delete asks it again instead of caching the
     * path, so each call uses the value the preferences give at that moment.
     */
    private IDistCommandPreferences mPreferences = null;
    private Vector mResultsBasicProperties = null;  // Default Collection of properties to return for "ExecutionResultsBasicInfo" context
    private Vector mResultsAllProperties = null;    // Default Collection of all properties for "ExecutionResultsAllContextInfo" context
    /**
     * Maps each of the 20 full-list keys to one of three type names, PropertyString,
     * PropertyStringList or PropertyInteger, and is passed to DistCommandXMLManager with every
     * parse.
     */
    private Map mResultsPropertyTypeMap = null;
    /**
     * Fallback value per key, used by _addMissingPropertiesToMap when a parsed map lacks that key.
     */
    private Map mDefaultResultsProperties = null;

    /**
     * The preferences must be non-null and give a reports path, since that path is read at once to
     * prepare the directory.
     */
    public ResultsEntityServiceImpl(IDistCommandPreferences preferences) {

        mPreferences = preferences;

        // The reports directory is created up front so the later directory listings in findAll
        // have a directory to read.
        File reportsPath = new File(mPreferences.getReportsPath());
        if(! reportsPath.exists()) {
            reportsPath.mkdirs();
        }

        // All four tables must exist before any finder runs, because the finders and
        // _addMissingPropertiesToMap read them.
        _createResultsBasicProperties();    // The Basic properties are a subset of the All properties
        _createResultsAllProperties();
        _createResultsPropertiesTypeMap();
        _createDefaultResultsProperties();

        // Create the properties context
        SvlEntityServiceContextInfo execResultsBasicContextInfo = new SvlEntityServiceContextInfo("ExecutionResultsBasicInfo",
                                                                                                  CommandServiceBundle.getRESULTS_BASIC_INFO_CONTEXT_DESC() ,
                                                                                                  null);
        SvlEntityServiceContextInfo execResultsAllContextInfo   = new SvlEntityServiceContextInfo("ExecutionResultsAllContextInfo",
                                                                                                  CommandServiceBundle.getRESULTS_ALL_CONTEXT_DESC(),
                                                                                                  null);

        // Order seen by callers of getSupportedPropertyContexts is basic first, then all.
        mContextInfo = new Vector(2);
        mContextInfo.add(execResultsBasicContextInfo);
        mContextInfo.add(execResultsAllContextInfo);

        // The capability set comes from the base class; marking supportPropertyContext there tells
        // users of getCapabilities that context-based property queries are offered.
        DefaultCapabilities capabilities = getCapabilities();
        capabilities.setCapability("supportPropertyContext", true);
    }

    // This method defines the list of properties for the "ExecutionResultsBasicInfo" context.
    private void _createResultsBasicProperties() {
        // Three keys, each also present in the full list, so a type and a default exist for every
        // one of them.
        mResultsBasicProperties = new Vector();
        mResultsBasicProperties.add("CommandName");
        mResultsBasicProperties.add("ExecutionStartTime");
        mResultsBasicProperties.add("ExecutionEndTime");
    }

    // This method defines the default list of properties to GET from the Results Entity Service.
    private void _createResultsAllProperties() {
        // Twenty keys; this order is the order handed to DistCommandXMLManager and walked by
        // _addMissingPropertiesToMap.
        mResultsAllProperties = new Vector();
        mResultsAllProperties.add("Version");
        mResultsAllProperties.add("CommandName");
        mResultsAllProperties.add("ExecutionStartTime");
        mResultsAllProperties.add("ExecutionEndTime");
        mResultsAllProperties.add("SuccessfulHosts");
        mResultsAllProperties.add("SuccessfulHostsContexts");
        mResultsAllProperties.add("FailedHosts");
        mResultsAllProperties.add("FailedHostsContexts");
        mResultsAllProperties.add("HostsNotRun");
        mResultsAllProperties.add("HostsNotRunContexts");
        mResultsAllProperties.add("CompletionStatus");
        mResultsAllProperties.add("FailedHostsErrorFiles");
        mResultsAllProperties.add("FailedHostsOutputFiles");
        mResultsAllProperties.add("HostsNotRunErrorFiles");
        mResultsAllProperties.add("HostsNotRunOutputFiles");
        mResultsAllProperties.add("SuccessfulHostsErrorFiles");
        mResultsAllProperties.add("SuccessfulHostsOutputFiles");
        mResultsAllProperties.add("TotalFailedHosts");
        mResultsAllProperties.add("TotalHostsNotRun");
        mResultsAllProperties.add("TotalSuccessfulHosts");
    }

    // This method defines the data types of the property values to get from the Results Entity Service.
    private void _createResultsPropertiesTypeMap() {
        // Each key in the full list has an entry here and in the defaults map, and all three are
        // looked up by the same name, so keep them in step when adding a property.
        mResultsPropertyTypeMap = new Hashtable();
        mResultsPropertyTypeMap.put("Version", "PropertyString");
        mResultsPropertyTypeMap.put("CommandName", "PropertyString");
        mResultsPropertyTypeMap.put("ExecutionStartTime", "PropertyString");
        mResultsPropertyTypeMap.put("ExecutionEndTime", "PropertyString");
        mResultsPropertyTypeMap.put("SuccessfulHosts", "PropertyStringList");
        mResultsPropertyTypeMap.put("SuccessfulHostsContexts", "PropertyStringList");
        mResultsPropertyTypeMap.put("FailedHosts", "PropertyStringList");
        mResultsPropertyTypeMap.put("FailedHostsContexts", "PropertyStringList");
        mResultsPropertyTypeMap.put("HostsNotRun", "PropertyStringList");
        mResultsPropertyTypeMap.put("HostsNotRunContexts", "PropertyStringList");
        mResultsPropertyTypeMap.put("CompletionStatus", "PropertyString");
        mResultsPropertyTypeMap.put("FailedHostsErrorFiles", "PropertyStringList");
        mResultsPropertyTypeMap.put("FailedHostsOutputFiles", "PropertyStringList");
        mResultsPropertyTypeMap.put("HostsNotRunErrorFiles", "PropertyStringList");
        mResultsPropertyTypeMap.put("HostsNotRunOutputFiles", "PropertyStringList");
        mResultsPropertyTypeMap.put("SuccessfulHostsErrorFiles", "PropertyStringList");
        mResultsPropertyTypeMap.put("SuccessfulHostsOutputFiles", "PropertyStringList");
        mResultsPropertyTypeMap.put("TotalFailedHosts", "PropertyInteger");
        mResultsPropertyTypeMap.put("TotalHostsNotRun", "PropertyInteger");
        mResultsPropertyTypeMap.put("TotalSuccessfulHosts", "PropertyInteger");
    }

    // this method fills the map with default (i.e. "missing" values) for properties not in Results XML
    private void _createDefaultResultsProperties() {
        // Every one of the 20 keys gets a default, so a key missing from either context can be
        // filled; the two times and the completion status fall back to empty strings, the rest to
        // ResultsDataBean constants.
        mDefaultResultsProperties = new Hashtable();
        mDefaultResultsProperties.put("Version", "1.3.3");
        mDefaultResultsProperties.put("CommandName", ResultsDataBean.DEFAULT_COMMAND_NAME);
        mDefaultResultsProperties.put("ExecutionStartTime", "");
        mDefaultResultsProperties.put("ExecutionEndTime", "");
        mDefaultResultsProperties.put("TotalSuccessfulHosts", ResultsDataBean.DEFAULT_TOTAL_SUCCESSFUL_HOSTS);
        mDefaultResultsProperties.put("TotalFailedHosts", ResultsDataBean.DEFAULT_TOTAL_FAILED_HOSTS);
        mDefaultResultsProperties.put("TotalHostsNotRun", ResultsDataBean.DEFAULT_TOTAL_HOSTS_NOT_RUN);
        mDefaultResultsProperties.put("CompletionStatus", "");
        mDefaultResultsProperties.put("SuccessfulHosts", ResultsDataBean.DEFAULT_SUCCESSFUL_HOSTS);
        mDefaultResultsProperties.put("SuccessfulHostsContexts", ResultsDataBean.DEFAULT_SUCCESSFUL_HOSTS_CONTEXTS);
        mDefaultResultsProperties.put("SuccessfulHostsOutputFiles", ResultsDataBean.DEFAULT_SUCCESSFUL_HOSTS_OUTPUT_FILES);
        mDefaultResultsProperties.put("SuccessfulHostsErrorFiles", ResultsDataBean.DEFAULT_SUCCESSFUL_HOSTS_ERROR_FILES);
        mDefaultResultsProperties.put("FailedHosts", ResultsDataBean.DEFAULT_FAILED_HOSTS);
        mDefaultResultsProperties.put("FailedHostsContexts", ResultsDataBean.DEFAULT_FAILED_HOSTS_CONTEXTS);
        mDefaultResultsProperties.put("FailedHostsOutputFiles", ResultsDataBean.DEFAULT_FAILED_HOSTS_OUTPUT_FILES);
        mDefaultResultsProperties.put("FailedHostsErrorFiles", ResultsDataBean.DEFAULT_FAILED_HOSTS_ERROR_FILES);
        mDefaultResultsProperties.put("HostsNotRun", ResultsDataBean.DEFAULT_HOSTS_NOT_RUN);
        mDefaultResultsProperties.put("HostsNotRunContexts", ResultsDataBean.DEFAULT_HOSTS_NOT_RUN_CONTEXTS);
        mDefaultResultsProperties.put("HostsNotRunOutputFiles", ResultsDataBean.DEFAULT_HOSTS_NOT_RUN_OUTPUT_FILES);
        mDefaultResultsProperties.put("HostsNotRunErrorFiles", ResultsDataBean.DEFAULT_HOSTS_NOT_RUN_ERROR_FILES);
    }

    public String getName()
    {
        return CommandServiceBundle.getRESULTS_SERVICE_NAME();
    }

    public String getDescription()
    {
        return CommandServiceBundle.getRESULTS_SERVICE_DESCRIPTION();
    }

    /**
     * Compares against ResultsDataBean's context constants and returns the live key vector rather
     * than a copy, so a caller that changes it changes what later loads use; any other name gives
     * null, and a null context throws from equals.
     */
    public Collection getContextPropertyKeys(String context)
    {
        if (context.equals(ResultsDataBean.RLT_EXECUTION_RESULTS_BASIC_INFO_CONTEXT))
            return mResultsBasicProperties;
        else if (context.equals(ResultsDataBean.RLT_EXECUTION_RESULTS_ALL_CONTEXT))
            return mResultsAllProperties;
        else
            return null;
    }

    /**
     * Returns the shared descriptor vector built in the constructor.
     */
    public Collection getSupportedPropertyContexts()
    {
        return mContextInfo;
    }

    /**
     * GET properties for the given context
     *
     * @param pPrimaryKey
     * @param pContext
     * @param pFbHandler
     * @return the properties, or null if the key or context is unknown
     */
    public Map getProperties(ISvlPrimaryKey pPrimaryKey, String pContext, IFeedback pFbHandler) throws SvlServiceException {

        // A null key returns null without touching the file system.
        if(pPrimaryKey == null)
            return null;

        // let findByPrimaryKey "PREP" the properties for us
        ISvlEntityServiceDataBean dataBean = findByPrimaryKey(pPrimaryKey, null);
        // The bean already holds every full-context key with defaults filled, so the basic context
        // only copies three entries out of it. A report that cannot be found surfaces as the
        // exception thrown by findByPrimaryKey rather than as null.
        if(dataBean != null) {
            // Results Service - Always return all info unless a context is provided
            if(pContext == null || (pContext != null && pContext.equals("")))
                return getResultsProperties((ResultsDataBean)dataBean);
            else if(pContext.equals("ExecutionResultsBasicInfo"))
                return getResultsInfoProperties((ResultsDataBean)dataBean);
            else if(pContext.equals("ExecutionResultsAllContextInfo"))
                return getResultsProperties((ResultsDataBean)dataBean);
            else
                return null;    // unknown context
        }
        else
            return null;
    }

    /**
     * GET all properties
     *
     * @param pPrimaryKey
     * @param fbHandler
     * @return the properties, or null if the key is null
     */
    public Map getProperties(ISvlPrimaryKey pPrimaryKey, IFeedback fbHandler) throws SvlServiceException {

        // Same null guard as the context variant; load failures propagate as the
        // DistCommandServiceException thrown by findByPrimaryKey.
        if(pPrimaryKey == null)
            return null;

        // let findByPrimaryKey "PREP" the properties for us
        ISvlEntityServiceDataBean dataBean = findByPrimaryKey(pPrimaryKey, null);
        // Returns the bean's full property map, with defaults for any key the XML lacked and host
        // context lists padded to match.
        if(dataBean != null)
            return getResultsProperties((ResultsDataBean)dataBean);
        else
            return null;

    }

    /**
     * Helper method to return all ResultsXML properties from a ResultsDataBean container
     *
     * @param dataBean
     * @return
     */
    private Map getResultsProperties(ResultsDataBean dataBean)
    {
        // Hands back whatever map the bean returns; no copy is made in this method.
        return dataBean.getProperties();
    }

    /**
     * Helper method to return well-known ResultsXML properties from a ResultsDataBean container
     *
     * @param dataBean
     * @return Map of Results properties for the "ExecutionResultsBasicInfo" context.
     */
    private Map getResultsInfoProperties(ResultsDataBean dataBean)
    {
        // Hashtable rejects null values, so each basic key must have a non-null value in the bean;
        // the default filling done during loading supplies one for keys the XML lacked, provided
        // those defaults are non-null.
        Map properties = new Hashtable();

        // Walks the basic keys in list order: CommandName, ExecutionStartTime, ExecutionEndTime.
        Enumeration e = mResultsBasicProperties.elements();
        while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            properties.put(key, dataBean.getProperty(key));
        }
        return properties;
    }

    /**
     * The bean passed in is ignored; callers get null and nothing is written to the report files.
     */
    public ISvlEntityServiceDataBean setProperties(ISvlEntityServiceDataBean esb, IFeedback fbHandler)
        throws SvlServiceException
    {
        // Setting properties is not supported
        return null;
    }

    /**
     * findAll Results-entities in bulk.
     *
     */
    public Collection findAll(IFeedback pFbHandler) throws SvlServiceException {
        // Enumerate through the report directories, extracting the Results.xml files
        File reportsDirectory = new File(mPreferences.getReportsPath());
        // Each directory under the reports path contributes its Results.xml files in directory
        // order, so position i in the flat list names one file.
        Vector reportsDirectoryList = DistCommandFileManager.getDirectoryList(reportsDirectory);
        Vector reportsList = new Vector();
        Enumeration e = reportsDirectoryList.elements();
        while(e.hasMoreElements()) {
            File report = (File)e.nextElement();
            Vector reportsFile = DistCommandFileManager.getFileLists("Results.xml", report);
            if (reportsFile.size() > 0) {
                reportsList.addAll(reportsFile);
            }
        }
        // parse each file getting the properties into a Hashtable
        Vector resultsEntityInfoList = new Vector();    //Vector of ResultsDataBeans
        try {
             // Parses all files in one call with the full key list. The loop below pairs the i-th
             // returned map with the i-th file name, so getPropertyMaps must return one map per
             // file in the same order; a longer result makes reportsList.get throw, which the
             // catch turns into a loading error.
             Vector propertyMaps = DistCommandXMLManager.getPropertyMaps(reportsList, mResultsAllProperties, mResultsPropertyTypeMap, pFbHandler);

             // Convert each property Map in PropertyMaps to a ResultsDataBean
             // by adding it to an entity info list (Vector)
             Iterator iterator = propertyMaps.iterator();
             int i=0;
             while(iterator.hasNext()) {
                 File reportFile = new File((String)reportsList.get(i));
                 // The primary key is the name of the directory holding the file, e.g.
                 // <reportsPath>/run42/Results.xml gives key run42, which findByPrimaryKey and
                 // delete later resolve back to that directory.
                 String key = _getResultsKeyFromFile(reportFile);
                 i++;
                 Map propertyMap = (Map)iterator.next();
                 // addMissingPropertiesToMap
                 propertyMap = _addMissingPropertiesToMap(propertyMap, "ExecutionResultsAllContextInfo");
                 ResultsDataBean entityBean = new ResultsDataBean(new ResultsPrimaryKey(key));
                 entityBean.setProperties(propertyMap);
                 resultsEntityInfoList.add(entityBean);
             }
        }
        catch(Exception e1) {
            // Any exception from parsing or from the loop, including index or cast errors, is
            // wrapped as one results-loading failure and no partial list is returned.
            throw new DistCommandServiceException(DistCommandServiceException.RESULTS_LOADING_FAILED_ERROR_MSG, e1, DistCommandServiceException.RESULTS_LOADING_FAILED_ERROR);
        }
        return resultsEntityInfoList;
    }

    /**
     * findAll Results-entities in bulk based on a search context.
     *
     */
    public Collection findAll(Vector pContext, IFeedback pFbHandler)
        throws SvlServiceException
    {
        // Enumerate through the report directories, extracting the Results.xml files
        File reportsDirectory = new File(mPreferences.getReportsPath());
        // Same file discovery as findAll without a context.
        Vector reportsDirectoryList = DistCommandFileManager.getDirectoryList(reportsDirectory);
        Vector reportsList = new Vector();
        Enumeration e = reportsDirectoryList.elements();
        while(e.hasMoreElements()) {
            File report = (File)e.nextElement();
            Vector reportsFile = DistCommandFileManager.getFileLists("Results.xml", report);
            if (reportsFile.size() > 0) {
                reportsList.addAll(reportsFile);
            }
        }
        // parse each file getting the properties into a Hashtable
        Vector resultsEntityInfoList = new Vector();    // will be resultsDataBeans soon

        // Without a context, all properties are loaded
        Vector contextKeys = mResultsAllProperties;
        // Only the first element of pContext is read; any further elements are ignored.
        String context = "ExecutionResultsAllContextInfo";
        // A null or empty pContext keeps the full context, so this assignment repeats the initial
        // value.
        if(pContext == null || pContext.size() == 0) {
            contextKeys = mResultsAllProperties;
        }
        else {
            context = (String)pContext.firstElement();
        }

        // If the Basic Information the context was requested
        if(context.equals("ExecutionResultsBasicInfo")) {
            // Any name other than the basic one parses with the full key list, yet an unrecognised
            // name is still passed on as the context, so _addMissingPropertiesToMap then fills
            // defaults only for the basic keys and does not pad the host context lists.
            contextKeys = mResultsBasicProperties;
        }
        else {
            contextKeys = mResultsAllProperties;
        }

        try {
            // Same positional pairing as findAll: one map per file, in reportsList order.
            Vector propertyMaps = DistCommandXMLManager.getPropertyMaps(reportsList, contextKeys, mResultsPropertyTypeMap, pFbHandler);

            // Convert each property Map in PropertyMaps to a ResultsDataBean
            Iterator iterator = propertyMaps.iterator();
            int i=0;
            while(iterator.hasNext()) {
                File reportFile = new File((String)reportsList.get(i));
                String key = _getResultsKeyFromFile(reportFile);
                i++;
                Map propertyMap = (Map)iterator.next();
                // addMissingPropertiesToMap
                propertyMap = _addMissingPropertiesToMap(propertyMap, context);
                ResultsDataBean entityBean = new ResultsDataBean(new ResultsPrimaryKey(key));
                entityBean.setProperties(propertyMap);
                resultsEntityInfoList.add(entityBean);
            }
        }
        catch(Exception e1) {
            // Failures surface as one results-loading exception with the cause attached.
            throw new DistCommandServiceException(DistCommandServiceException.RESULTS_LOADING_FAILED_ERROR_MSG, e1, DistCommandServiceException.RESULTS_LOADING_FAILED_ERROR);
        }
        return resultsEntityInfoList;
    }

    /**
     * pPrimaryKey is not checked for null here: getKey then throws inside the try and the catch
     * reports it as a result-loading failure.
     */
    public ISvlEntityServiceDataBean findByPrimaryKey(ISvlPrimaryKey pPrimaryKey, Vector pContext, IFeedback pFbHandler)
        throws SvlServiceException
    {
        // Without a context, all properties are loaded
        Vector contextKeys = mResultsAllProperties;
        // Context selection follows the same rules as findAll with a context: first element only,
        // the basic name picks the three basic keys, anything else the full list.
        String context = "ExecutionResultsAllContextInfo";
        if(pContext == null || pContext.size() == 0) {
            contextKeys = mResultsAllProperties;
        }
        else {
            context = (String)pContext.firstElement();
        }

        ResultsDataBean resultsDataBean = null;

        // If the Basic Information the context was requested
        if(context.equals("ExecutionResultsBasicInfo")) {
            contextKeys = mResultsBasicProperties;
        }
        else {
            contextKeys = mResultsAllProperties;
        }
        try {
            // The key is joined to the reports path as a subdirectory name, e.g. key run42 gives
            // <reportsPath>/run42.
            String fileName = mPreferences.getReportsPath() + File.separator + (String)pPrimaryKey.getKey();
            File report = new File(fileName);
            // If several Results.xml files come back only the first is read; none means the report
            // is treated as missing.
            Vector reportsFile = DistCommandFileManager.getFileLists("Results.xml", report);
            if(reportsFile.size() > 0) {
                fileName = (String)reportsFile.get(0);
            }
            else {
                // Thrown inside the try, so the catch below rewraps it with the same message and
                // code.
                throw new DistCommandServiceException(DistCommandServiceException.RESULT_LOADING_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULT_LOADING_FAILED_ERROR);
            }
            // Parses only the chosen keys from the single file, typed by the shared type map.
            Map propertyMap = DistCommandXMLManager.getPropertyMap(fileName, contextKeys, mResultsPropertyTypeMap, pFbHandler);
            // addMissingPropertiesToMap
            propertyMap = _addMissingPropertiesToMap(propertyMap, context);
            resultsDataBean = new ResultsDataBean(pPrimaryKey);
            resultsDataBean.setProperties(propertyMap);
            return resultsDataBean;
        }
        catch(Throwable t1) {
            // Any Throwable, including Errors and the exception thrown above, becomes a new
            // exception whose cause holds only the original message; the original type and stack
            // trace are not kept.
            throw new DistCommandServiceException(DistCommandServiceException.RESULT_LOADING_FAILED_ERROR_MSG, new Exception(t1.getMessage()), DistCommandServiceException.RESULT_LOADING_FAILED_ERROR);
        }
    }

    /**
     * Loads all properties of the result with the given key.
     *
     * @param pPrimaryKey
     * @param fbHandler
     * @return the result, or null if the key is null
     */
    public ISvlEntityServiceDataBean findByPrimaryKey(ISvlPrimaryKey pPrimaryKey, IFeedback fbHandler)
        throws SvlServiceException
    {
        // Both getProperties overloads call this with a null feedback handler, which is passed
        // straight to DistCommandXMLManager.
        if(pPrimaryKey == null)
            return null;

        ResultsDataBean resultsDataBean = null;

        try {
            // Resolves the same directory as the context variant; this method differs only in
            // using the full key list and full-context defaults.
            String fileName = mPreferences.getReportsPath() + File.separator + (String)pPrimaryKey.getKey();
            File report = new File(fileName);
            Vector reportsFile = DistCommandFileManager.getFileLists("Results.xml", report);
            if(reportsFile.size() > 0) {
                fileName = (String)reportsFile.get(0);
            }
            else {
                throw new DistCommandServiceException(DistCommandServiceException.RESULT_LOADING_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULT_LOADING_FAILED_ERROR);
            }
            Map propertyMap = DistCommandXMLManager.getPropertyMap(fileName, mResultsAllProperties, mResultsPropertyTypeMap, fbHandler);
            propertyMap = _addMissingPropertiesToMap(propertyMap, "ExecutionResultsAllContextInfo");
            resultsDataBean = new ResultsDataBean(pPrimaryKey);
            resultsDataBean.setProperties(propertyMap);
            return resultsDataBean;
        }
        catch(Throwable t1) {
            // Same rewrapping as the context variant: message kept, original exception type and
            // stack trace dropped.
            throw new DistCommandServiceException(DistCommandServiceException.RESULT_LOADING_FAILED_ERROR_MSG, new Exception(t1.getMessage()), DistCommandServiceException.RESULT_LOADING_FAILED_ERROR);
        }
    }

    /**
     * delete of entities in bulk for a given list of Results PKs
     *
     * @param pResultsKeyList
     */
    public void delete(Vector pResultsKeyList, IFeedback pFbHandler)
        throws DistCommandServiceException
    {
        try {
            // Enumerate through the resultsKeyList.  Compute the path to each file.
            ResultsPrimaryKey primaryKey = null;
            // Keys are processed in order and each is cast to ResultsPrimaryKey, so any other key
            // type fails the whole call; a failure stops the loop with earlier reports already
            // deleted and the report list not refreshed.
            Iterator iter = pResultsKeyList.iterator();
            while(iter.hasNext()) {
                primaryKey = (ResultsPrimaryKey)iter.next();
                // Canonical resolution rejects keys that do not name a direct child of the reports
                // path, e.g. ../other or run42/sub, by returning null.
                File reportsDirectory = _getReportDirectory((String)primaryKey.getKey());
                // A missing directory counts as a failure, so deleting a key that was already
                // deleted fails.
                if(reportsDirectory == null || !DistCommandFileManager.isExistingFile(reportsDirectory.getPath())) {
                    throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
                }
                // Deletion can be partial, because _deleteRecursively stops at the first entry it
                // cannot remove.
                if(!_deleteRecursively(reportsDirectory)) {
                    throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
                }
            }
            // Once the resultsKeyList enumeration is done, run dshservice --update-report-list --report <report directory>
            String commandLine = "/opt/csm/csmbin/dshservice --update-report-list --report " + mPreferences.getReportsPath();
            // Runs once after all directories are removed, passing the reports path, so the report
            // list is refreshed against what is left on disk; an empty key list still runs it.
            ProcessRunner processRunner = new ProcessRunner(commandLine);
            ProcessResult processResult = processRunner.run();
            // A non-zero exit status is reported as a delete failure even though the directories
            // are already gone.
            if(processResult.getReturnCode() != 0) {
                throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
            }
        }
        catch(Throwable t) {
            // Every failure, from a bad key to the external command, comes out as the same delete
            // error with only the original message kept.
            throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(t.getMessage()), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
        }
    }

    /**
     * delete Results-entities given a ISvlPrimaryKey
     */
    public void delete(ISvlPrimaryKey pPrimaryKey, IFeedback pFbHandler)
        throws SvlServiceException
    {
        try {
            // Single-key form of the bulk delete: same directory check, recursive removal and
            // report-list refresh; a null key throws inside the try and becomes a delete error.
            File reportsDirectory = _getReportDirectory((String)pPrimaryKey.getKey());
            if(reportsDirectory == null || !DistCommandFileManager.isExistingFile(reportsDirectory.getPath())) {
                throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
            }
            if(!_deleteRecursively(reportsDirectory)) {
                throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
            }
            // Then run dshservice --update-report-list --report <report directory>
            String commandLine = "/opt/csm/csmbin/dshservice --update-report-list --report " + mPreferences.getReportsPath();
            // The refresh is given the whole reports path, not just the removed directory.
            ProcessRunner processRunner = new ProcessRunner(commandLine);
            ProcessResult processResult = processRunner.run();
            if(processResult.getReturnCode() != 0) {
                throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
            }
        }
        catch(Throwable t) {
            // As in the bulk delete, the original exception is reduced to its message.
            throw new DistCommandServiceException(DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG, new Exception(t.getMessage()), DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
        }
    }

    // Resolves a results key to its report directory, which must be a direct child of the reports path
    private File _getReportDirectory(String pKey) throws IOException {
        // Canonical form of the reports path, against which every resolved key directory is
        // compared.
        File base = new File(mPreferences.getReportsPath() + File.separator).getCanonicalFile();
        // Canonicalisation resolves ".", ".." and symbolic links, so the check below sees the real
        // location.
        File directory = new File(mPreferences.getReportsPath() + File.separator + pKey).getCanonicalFile();
        // Accepts only a directory whose parent is exactly the base: key run42 gives <base>/run42
        // and passes, while ../x, run42/sub, or a link in the reports path that resolves
        // elsewhere, fails and yields null.
        if(!base.equals(directory.getParentFile())) {
            return null;
        }
        return directory;
    }

    // Deletes a file or directory tree without following symbolic links
    private boolean _deleteRecursively(File pFile) throws IOException {
        // listFiles returns null for a plain file or an unreadable directory, in which case only
        // pFile itself is deleted.
        File[] children = pFile.listFiles();
        if(children != null) {
            // Children are rebuilt under the canonical parent so that comparing canonical and
            // absolute paths reflects only the child's own link status.
            File canonicalDir = pFile.getCanonicalFile();
            for(int i=0; i<children.length; i++) {
                File resolved = new File(canonicalDir, children[i].getName());
                // A child whose canonical path differs from its plain path is a symbolic link;
                // e.g. <dir>/out pointing to /tmp/data has canonical path /tmp/data, so isLink is
                // true.
                boolean isLink = !resolved.getCanonicalFile().equals(resolved.getAbsoluteFile());
                // Links, even to directories, are removed with delete, which removes the link and
                // not its target; real directories are emptied first by recursion.
                if(children[i].isDirectory() && !isLink) {
                    if(!_deleteRecursively(children[i]))
                        return false;
                }
                else if(!children[i].delete()) {
                    return false;
                }
            }
        }
        // Succeeds only once every child is gone, since delete fails on a non-empty directory.
        return pFile.delete();
    }

    private String _getResultsKeyFromFile(File reportFile) {
        // The key is the name of the directory directly containing the Results.xml file.
        File reportDirectory = reportFile.getParentFile();
        return reportDirectory.getName();
    }

    /**
     * Mutates and returns the map passed in. Only the exact full-context name selects the full key
     * list; any other value, the basic name or an unknown one, gets the basic keys.
     */
    private Map _addMissingPropertiesToMap(Map pPropertyMap, String pContext) {
        // Put the default value of each property of the context that is missing from the propertyMap
        Vector propertyKeys = null;
        if(pContext.equals("ExecutionResultsAllContextInfo")) {
            propertyKeys = mResultsAllProperties;
        }
        else {
            propertyKeys = mResultsBasicProperties;
        }
        Iterator keys = propertyKeys.iterator();
        while(keys.hasNext()) {
            String key = (String)keys.next();
            // A key that is present keeps its parsed value, even an empty list; only absent keys
            // take the default.
            if(!pPropertyMap.containsKey(key)) {
                pPropertyMap.put(key, mDefaultResultsProperties.get(key));
            }
        }

        /*This is a hack to handle the situation where the context hosts and context values get out of sync*/
        if(pContext.equals("ExecutionResultsAllContextInfo")) {
            // The casts require both values to be Vectors; a null or any other type here throws.
            Vector hosts = (Vector)pPropertyMap.get("SuccessfulHosts");
            Vector contexts = (Vector)pPropertyMap.get("SuccessfulHostsContexts");
            // Only the context list is padded: 3 hosts with 1 context appends 2 copies of the
            // fixed node context string so each host has one; if contexts outnumber hosts nothing
            // changes.
            if(hosts.size() != contexts.size()) {
                for(int i=contexts.size(); i<hosts.size(); i++) {
                    contexts.add("CSM.node");
                }
            }

            // Same padding for the failed hosts and their contexts.
            hosts = (Vector)pPropertyMap.get("FailedHosts");
            contexts = (Vector)pPropertyMap.get("FailedHostsContexts");
            if(hosts.size() != contexts.size()) {
                for(int i=contexts.size(); i<hosts.size(); i++) {
                    contexts.add("CSM.node");
                }
            }

            // Same padding for the hosts that were not run and their contexts.
            hosts = (Vector)pPropertyMap.get("HostsNotRun");
            contexts = (Vector)pPropertyMap.get("HostsNotRunContexts");
            if(hosts.size() != contexts.size()) {
                for(int i=contexts.size(); i<hosts.size(); i++) {
                    contexts.add("CSM.node");
                }
            }
        }

        // Returns the same map instance that was passed in, now extended.
        return pPropertyMap;
    }
}
