package com.ibm.sysmgtlib.unix.command;

import java.util.Collection;

/**
 * Adds script generation and deletion, plus lookups that load a command's task or targets on their
 * own.
 */
public interface IDistCommandAgentServiceExt extends
        IDistCommandAgentService
{
    public Collection getAvailableContextNames();

    public void generateScript(CommandPrimaryKey commandKey, String template, String contextName)
            throws DistCommandServiceException;

    /**
     * Takes plain command and template names, unlike generateScript, which takes a
     * CommandPrimaryKey.
     */
    public void deleteScript(String commandName, String templateName) throws DistCommandServiceException;

    public CommandDataBean getSampleCommandTask(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    public CommandDataBean getCommandTask(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    public CommandDataBean getCommandTargets(CommandPrimaryKey commandKey)
            throws DistCommandServiceException;

    public CommandDataBean getCommandTask(ResultsPrimaryKey resultsKey)
            throws DistCommandServiceException;

    public CommandDataBean getCommandTargets(ResultsPrimaryKey resultsKey,
            boolean withTargets, boolean withOutput, boolean withErrors)
            throws DistCommandServiceException;

}
