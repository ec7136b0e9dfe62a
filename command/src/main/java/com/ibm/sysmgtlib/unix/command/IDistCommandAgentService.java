package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.ISvlAgentService;
import com.ibm.sysmgtlib.fw.utils.IFeedback;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * This interface defines the services that can be provided by an object that is
 * implementing a command agent service. A command agent service is capable of
 * saving commands, retrieving saved commands, deleting commands, and running
 * commands.
 */
public interface IDistCommandAgentService extends ISvlAgentService
{
    /**
     * Get the name of this command agent service
     * 
     * @return <code>String</code>
     */
    public String getName();

    /**
     * Get the description of this command agent service
     * 
     * @return <code>String</code>
     */
    public String getDescription();

    /**
     * Get the default properties for various command attributes
     * 
     * @return <code>Map</code>
     * @throws DistCommandServiceException
     */
    public Map getDefaultCommandProperties() throws DistCommandServiceException;

    /**
     * Get the sample command indicated by the specified primary key
     * 
     * @param commandKey <code>CommandPrimaryKey</code>
     * @return <code>CommandDataBean</code> or ID
     * @throws DistCommandServiceException
     */
    public CommandDataBean getSampleCommand(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    /**
     * Get the saved command indicated by the specified primary key
     * 
     * @param commandKey <code>CommandPrimaryKey</code>
     * @return <code>CommandDataBean</code> or ID
     * @throws DistCommandServiceException
     */
    public CommandDataBean getCommand(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    /**
     * Look up the command that produced the results report named by resultsKey. The parameter
     * type, ResultsPrimaryKey rather than CommandPrimaryKey, decides which overload runs, so
     * callers must pass the right key type.
     */
    public CommandDataBean getCommand(ResultsPrimaryKey resultsKey)
            throws DistCommandServiceException;

    /**
     * Same lookup as above. The flags pick which of the report's host lists (successful, not run,
     * failed) become the returned command's targets; with no flag set, the saved targets are kept.
     */
    public CommandDataBean getCommand(ResultsPrimaryKey resultsKey,
            boolean successfulTargets, boolean targetsNotRun, boolean failedTargets)
            throws DistCommandServiceException;

    /**
     * Get a collection of the saved command identifiers located in the default
     * commands path of this plug-in
     * 
     * @param feedback <code>IFeedback</code>
     * @return <code>Collection<String></code>
     * @throws DistCommandServiceException
     */
    public Collection getCommandsList(IFeedback feedback)
            throws DistCommandServiceException;

    /**
     * Get a collection of the sample command identifiers located in the default
     * commands path of this plug-in
     * 
     * @param feedback <code>IFeedback</code>
     * @return <code>Collection<String></code>
     * @throws DistCommandServiceException
     */
    public Collection getSampleCommandsList(IFeedback feedback)
            throws DistCommandServiceException;

    /**
     * Save the specified <code>CommandDataBean</code> under the command
     * identifier as found in the specified command primary key
     * 
     * @param commandKey <code>CommandPrimaryKey</code>
     * @param properties <code>Map</code>
     * @return <code>String</code>
     * @throws DistCommandServiceException
     */
    public String saveCommand(CommandPrimaryKey commandKey, Map properties)
            throws DistCommandServiceException;

    /**
     * Overwrite the saved <code>CommandDataBean</code> under the command
     * identifier as found in the specified command primary key
     * 
     * @param commandKey <code>CommandPrimaryKey</code>
     * @param properties <code>Map</code>
     * @return <code>String</code>
     * @throws DistCommandServiceException
     */
    public String overwriteCommand(CommandPrimaryKey commandKey, Map properties)
            throws DistCommandServiceException;

    /**
     * Delete the saved <code>CommandDataBean</code> under the command
     * identifier specified by the specified command primary key
     *  
     * @param commandKey <code>CommandPrimaryKey</code>
     * @param commandsDirectory <code>String</code> directory to delete the command file from;
     *            null means the commands path of the preferences
     * @throws DistCommandServiceException
     */
    public void deleteCommand(CommandPrimaryKey commandKey, String commandsDirectory)
            throws DistCommandServiceException;

    // Delete the saved command without naming a directory
    public void deleteCommand(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;
    
    /**
     * Execute the saved command indicated by the specified primary key to any
     * targets that have already been defined for the command
     *  
     * @param commandKey <code>CommandPrimaryKey</code>
     * @return <code>ResultsPrimaryKey</code>
     * @throws DistCommandServiceException
     */
    public ResultsPrimaryKey executeCommand(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    /**
     * Execute the saved command indicated by the specified primary key to any
     * targets that have already been defined for the command, using the specified
     * objects as needed to receive process feedback
     *  
     * @param commandKey <code>CommandPrimaryKey</code>
     * @param listener <code>IDistCommandFeedbackListener</code>
     * @return <code>ResultsPrimaryKey</code>
     * @throws DistCommandServiceException
     */
    public ResultsPrimaryKey executeCommand(CommandPrimaryKey commandKey,
            IDistCommandFeedbackListener listener)
            throws DistCommandServiceException;

    /**
     * Execute the saved command to the specified targets using the specified
     * objects as needed to receive process feedback
     *  
     * @param properties <code>Map</code>
     * @param listener <code>IDistCommandFeedbackListener</code>
     * @return <code>ResultsPrimaryKey</code>
     * @throws DistCommandServiceException
     */
    public ResultsPrimaryKey executeCommand(Map properties,
            IDistCommandFeedbackListener listener)
            throws DistCommandServiceException;

    /**
     * Execute the command that the properties describe under the given name, instead of a key.
     * The properties and listener play the same part as in the overload above, and the returned
     * ResultsPrimaryKey names the report for getResults, getCommand or deleteReport.
     */
    public ResultsPrimaryKey executeCommand(String commandName, Map properties,
            IDistCommandFeedbackListener listener)
            throws DistCommandServiceException;
    /**
     * Delete the specified results report
     * 
     * @param resultsKey <code>ResultsPrimaryKey</code>
     * @throws DistCommandServiceException
     */
    public void deleteReport(ResultsPrimaryKey resultsKey)
            throws DistCommandServiceException;

    /**
     * Delete the specified set of results reports
     * 
     * @param resultsKeys <code>Vector</code>
     * @throws DistCommandServiceException
     */
    public void deleteReports(Vector resultsKeys)
            throws DistCommandServiceException;

    /**
     * Get the specified results report
     * 
     * @param resultsKey <code>ResultsPrimaryKey</code>
     * @return <code>ResultsDataBean</code> or ID
     * @throws DistCommandServiceException
     */
    public ResultsDataBean getResults(ResultsPrimaryKey resultsKey)
            throws DistCommandServiceException;

    /**
     * Get the list of available results reports
     * 
     * @param feedback <code>IFeedback</code>
     * @return <code>Collection<ResultsDataBean></code> or IDs
     * @throws DistCommandServiceException
     */
    public Collection getResultsList(IFeedback feedback)
            throws DistCommandServiceException;

    /**
     * Returns nothing. The lists of created and deleted results reach the caller only through the
     * listener's setResultsCreated and setResultsDeleted.
     */
    public void getResultsList(IDistCommandResultsListener resultsListener)
            throws DistCommandServiceException;
}
