package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackListener;

import java.io.File;
import java.text.MessageFormat;

/**
 * Forwards execution events to the feedback listener and file events to the output listener. Any
 * Throwable from a listener goes to _handleException, which turns off all further feedback.
 */
public class DistExecutionProgressAdapter
	implements IDistExecutionListener
{
	private IDistCommandFeedbackListener _feedbackListener = null;
	private IDistExecutionOutputListener _execOutputListener = null;
	/**
	 * The feedback listener is null-checked and called under this lock, so disableFeedback cannot
	 * clear it between the check and the call.
	 */
	private Object _feedbackLock = new Object();

	public DistExecutionProgressAdapter(IDistCommandFeedbackListener feedbackListener,
								  IDistExecutionOutputListener executionOutputListener)
		throws Throwable
	{
		_feedbackListener = feedbackListener;
		_execOutputListener = executionOutputListener;
	}

	/**
	 * Handles notification that the command processing has been initiated.
	 */
	public synchronized void executionInitiated()
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.executionInitiated();
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that the command is being run on a given target (or group).
	 * @param targetIndex The target or group index value that the command is being run on.
	 */
	public synchronized void targetWorking(int targetIndex)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.setWorking(targetIndex);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that an output file has been created for the target (or group)
	 * at the given index and is ready to receive data.
	 * @param targetIndex The target or group index value for which the file has been created.
	 * @param fileName The full path to the newly created file.
	 */
	public synchronized void outputFileCreated(int targetIndex, String fileName)
	{
		try
		{
			// There is no null check here. A null output listener makes every file callback fail
			// and, through _handleException, disables feedback.
			_execOutputListener.outputFileCreated(targetIndex, fileName);
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that an error file has been created for the target (or group)
	 * at the given index and is ready to receive data.
	 * @param targetIndex The target or group index value for which the file has been created
	 * @param fileName The full path to the newly created file.
	 */
	public synchronized void errorFileCreated(int targetIndex, String fileName)
	{
		try
		{
			_execOutputListener.errorFileCreated(targetIndex, fileName);
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that the command being run on the target (or group)
	 * at the given index was a success.
	 * @param targetIndex The target or group index value that the command finished running on.
	 */
	public synchronized void targetSuccessful(int targetIndex)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.setSuccessful(targetIndex);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that the command being run on the target (or group)
	 * at the given index failed.
	 * @param targetIndex The target or group index value that the command finished running on.
	 */
	public synchronized void targetFailed(int targetIndex)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.setFailed(targetIndex);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that the command being run on the target (or group)
	 * was cancelled; the target is reported as failed.
	 * @param targetIndex The target or group index value the command was cancelled on.
	 */
	public synchronized void targetCancelled(int targetIndex)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					// A cancellation is reported to the listener as a failure; there is no
					// separate cancelled state.
					_feedbackListener.setFailed(targetIndex);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that the text description of this command has changed.
	 * @param message The text description of this command at run time.
	 */
	public synchronized void updateTextStatus(String message)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.updateTextStatus(message);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that an informational message has been received
	 * (usually due to an exception).
	 * @param message The informational message received.
	 */
	public synchronized void setInfoMessage(String message)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.setInfoMessage(message);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that an error message has been received
	 * (usually due to an exception).
	 * @param message The error message received.
	 */
	public synchronized void setErrorMessage(String message)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.setErrorMessage(message);
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles receiving the full path to the XML report file produced when this command was run.
	 * @param reportIndex The target (or group) index value of the report.
	 * @param reportFileName The full path to the XML report file.
	 */
	public synchronized void setReportInfo(String reportIndex, String reportFileName)
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					// The path is passed on as a file URL; reportIndex is not passed on.
					File report = new File(reportFileName);
					_feedbackListener.setReport(report.toURL());
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Handles notification that the command processing has ended.
	 */
	public synchronized void executionCompleted()
	{
		try
		{
			synchronized(_feedbackLock)
			{
				if(_feedbackListener != null)
				{
					_feedbackListener.executionEnded();
				}
			}
		}
		catch(Throwable t)
		{
			_handleException(t);
		}
	}

	/**
	 * Stops feedback to the feedback listener and disables the output listener as well.
	 */
	public synchronized void disableFeedback()
		throws Throwable
	{
		synchronized(_feedbackLock)
		{
			_feedbackListener = null;
		}
		// The feedback listener is cleared first, so no status events follow. An exception from
		// the output listener propagates to the caller.
		_execOutputListener.disableFeedback();
	}
	/*
	 * Display any exceptions caught while processing feedback to the user
	 * (as long as feedback is still enabled), then disable feedback.
	 * @param exception - The exception caught
	 */
	private void _handleException(Throwable exception)
	{
		try
		{
			// Read without _feedbackLock. Every caller holds this object's monitor, which
			// disableFeedback also needs, so the field cannot be cleared concurrently.
			if(_feedbackListener != null)
			{
				// The exception's message goes in as an argument, never as the pattern, so a null
				// message or one with braces or quotes still gives the text.
				String msg = CommandServiceBundle.getEXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG() + ": {0}";
				Object[] msgParams = {exception.getMessage()};
				_feedbackListener.setErrorMessage(MessageFormat.format(msg, msgParams));
			}
		}
		catch(Throwable t){}

		try
		{
			// After any listener failure, feedback stays off; nothing in this class sets the
			// listeners again. Failures while disabling are swallowed so the notifying caller
			// never sees them.
			disableFeedback();
		}
		catch(Throwable t){}
	}
}
