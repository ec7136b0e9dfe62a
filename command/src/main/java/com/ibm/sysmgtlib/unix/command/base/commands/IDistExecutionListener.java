package com.ibm.sysmgtlib.unix.command.base.commands;

import java.util.EventListener;

/**
 * Listener interface to support the following actions when run with
 * distributed commands by providing feedback.
 */
public interface IDistExecutionListener
	extends EventListener
{
	/**
	 * Handles notification that the command processing has been initiated.
	 */
	public void executionInitiated();

	/**
	 * Handles notification that the command is being run on a given target (or group).
	 * @param targetIndex The target or group index value that the command is being run on.
	 */
	public void targetWorking(int targetIndex);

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
	 * @param targetIndex The target or group index value for which the file has been created
	 * @param fileName The full path to the newly created file.
	 */
	public void errorFileCreated(int targetIndex, String fileName);

	/**
	 * Handles notification that the command being run on the target (or group)
	 * at the given index was a success.
	 * @param targetIndex The target or group index value that the command finished running on.
	 */
	public void targetSuccessful(int targetIndex);

	/**
	 * Handles notification that the command being run on the target (or group)
	 * at the given index failed.
	 * @param targetIndex The target or group index value that the command finished running on.
	 */
	public void targetFailed(int targetIndex);

	/**
	 * Handles notification that the command being run on the target (or group)
	 * was cancelled.
	 * @param targetIndex The target or group index value the command was cancelled on.
	 */
	public void targetCancelled(int targetIndex);

	/**
	 * Handles notification that the text description of this command has changed.
	 * @param description The text description of this command at run time.
	 */
	public void updateTextStatus(String description);

	/**
	 * Handles receiving the full path to the XML report file produced when this command was run.
	 * @param reportInfo The target (or group) information for this report.
	 * @param fileName The full path to the XML report file.
	 */
	public void setReportInfo(String reportInfo, String fileName);

	/**
	 * Handles notification that an informational message has been received
	 * (usually due to an exception).
	 * @param infoMessage The informational message received.
	 */
	public void setInfoMessage(String infoMessage);

	/**
	 * Handles notification that an error message has been received
	 * (usually due to an exception).
	 * @param errorMessage The error message received.
	 */
	public void setErrorMessage(String errorMessage);

	/**
	 * Handles notification that the command processing has ended.
	 */
	public void executionCompleted();

	/**
	 * Handles disabling any feedback being given by this progress listener.
	 */
	public void disableFeedback()
		throws Throwable;
}
