package com.ibm.sysmgtlib.unix.command.base.commands;

import java.util.EventListener;

/**
 * Listener interface to support receiving the following information
 * by a output interface when run with distributed commands.
 */
public interface IDistExecutionOutputListener
	extends EventListener
{
	/**
	 * Handles notification that an output file has been created for the target (or group)
	 * at the given index and is ready to receive data.
	 * @param targetIndex The target or group index value for which the file has been created.
	 * @param fileName The full path to the newly created file.
	 */
	public void outputFileCreated(int targetIndex, String fileName);

	/**
	 * Handles notification that an error file has been created for the target (or group)
	 * at the given index and is ready to receive data.
	 * @param targetIndex The target or group index value for which the file has been created.
	 * @param fileName The full path to the newly created file.
	 */
	public void errorFileCreated(int targetIndex, String fileName);

	/**
	 * Handles disabling any feedback being given by this output listener.
	 */
	public void disableFeedback();
}
