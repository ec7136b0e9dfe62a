/*
 * Widens IDistCommandAgentService with a list of context names, generation and deletion of a named
 * script in a directory, and separate lookups of a command's task or targets, by command key or by
 * results key.
 */
package com.ibm.sysmgtlib.unix.command;

import java.util.Collection;

public interface IDistCommandAgentServiceExt extends
        IDistCommandAgentService
{
    public Collection getAvailableContextNames();

    public void generateScript(CommandPrimaryKey commandKey, String scriptDirectory, String scriptName)
            throws DistCommandServiceException;

    /**
     * Takes the script's directory and name, unlike generateScript, which also takes a
     * CommandPrimaryKey.
     */
    public void deleteScript(String scriptDirectory, String scriptName) throws DistCommandServiceException;

    public CommandDataBean getSampleCommandTask(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    public CommandDataBean getCommandTask(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    /**
     * This overload takes a CommandPrimaryKey and no flags.
     */
    public CommandDataBean getCommandTargets(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    public CommandDataBean getCommandTask(ResultsPrimaryKey resultsKey)
            throws DistCommandServiceException;

    /**
     * Takes the same three host-list flags as the four-argument getCommand of the base interface.
     */
    public CommandDataBean getCommandTargets(ResultsPrimaryKey resultsKey,
            boolean successfulTargets, boolean targetsNotRun, boolean failedTargets)
            throws DistCommandServiceException;

}
