package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.IDistCommandProcessControl;

import java.util.Vector;

/**
 * Execution interface implemented by all command engines.
 */
public interface IDistCommandEngine
	extends IDistCommandProcessControl
{
	/**
	 * When a command is submitted, this interface returns the
	 * command identification string. This interface routes the
	 * command calls to the command handler as the handler runs
	 * the command(s).
	 * @param targetInfos - The targets to run the command on
	 * @param commandBean - The command spec to run
	 * @param executionListener - The listener to receive execution feedback from
	 * @return The command identification string
	 */
	public String executeCommand(Vector targetInfos,
								 CommandDataBean commandBean,
								 IDistExecutionListener executionListener)
		throws Throwable;
}
