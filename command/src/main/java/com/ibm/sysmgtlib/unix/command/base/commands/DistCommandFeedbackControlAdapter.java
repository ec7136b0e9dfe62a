package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackControl;
import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackListener;
import com.ibm.sysmgtlib.unix.command.IDistCommandOutputControl;
import com.ibm.sysmgtlib.unix.command.IDistCommandProcessControl;

/**
 * Splits the feedback control between two delegates: stop and disable calls go to the process
 * control, and output requests go to the output control.
 */
public class DistCommandFeedbackControlAdapter
		implements IDistCommandFeedbackControl
{
	// Private Attributes
	private IDistCommandProcessControl	mProcessControl	= null;
	private IDistCommandOutputControl	mOutputControl	= null;

	private IDistCommandFeedbackListener	mFeedbackListener = null;

	/**
	 * Construct a DistCommandFeedbackControlAdapter
	 * @param processControl - The process control being wrapped
	 * @param outputControl - The output control being wrapped
	 * @param feedbackListener - The feedback listener being wrapped
	 */
	public DistCommandFeedbackControlAdapter(IDistCommandProcessControl processControl,
	        								IDistCommandOutputControl outputControl,
	        								IDistCommandFeedbackListener feedbackListener)
	{
		// Nothing here is checked for null. A null process control makes the stop and disable
		// calls throw NullPointerException, and a null output control does the same on the request
		// thread.
		mProcessControl = processControl;
		mOutputControl = outputControl;
		mFeedbackListener = feedbackListener;
	}

	/**
	 * Defers to the default finalization.
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
	}

	/**
	 * Sending input is not supported; this method does nothing.
	 */
	public void sendInput(String stdin)
		throws DistCommandServiceException
	{}

	/**
	 * Stop the running command being serviced by this control.
	 */
	public void stopProcess()
		throws DistCommandServiceException
	{
		mProcessControl.stopProcess();
	}

	/**
	 * Invoke stopProcess from a user initiated action.
	 */
	public void userInvokedStopProcess()
		throws DistCommandServiceException
	{
		mProcessControl.userInvokedStopProcess();
	}

	/**
	 * Stop all status and output information from being
	 * provided to the IDistCommandFeedbackListener that was
	 * provided upon creation of the executing command.
	 */
	public void disableFeedback()
		throws DistCommandServiceException
	{
		mProcessControl.disableFeedback();
	}

	/**
	 * Request the output from the stderr stream starting at a
	 * specified line index and ending with the most recent line
	 * the stream from the given target.  This allows the output to
	 * be "tailed" without having to always retrieve the output from the
	 * beginning.  Only streams that have feedback control enabled will
	 * report their output back to the caller.
	 * @param targetIndex The target index on which to get the output.
	 * @param numLines The number of lines to request from the final line.
	 */
	public void requestErrorStream(final int targetIndex, final int numLines)
		throws DistCommandServiceException
	{
		// The request runs on its own thread, so the caller returns at once while the old reader
		// is stopped and a new one is started. Any DistCommandServiceException from the output
		// control is dropped, so failures never reach the caller.
		Thread requestStream =
			new Thread(new Runnable(){
				public void run()
				{
					try
					{
						mOutputControl.requestErrorStream(targetIndex, numLines);
					}
					catch(DistCommandServiceException dcse){}
				}
			});

		// Each call starts a separate thread, so two quick requests are not guaranteed to reach
		// the output control in the order they were made.
		requestStream.start();
	}

	/**
	 * Request the output from the stdout stream starting at a
	 * specified line index and ending with the most recent line
	 * the stream from the given target.  This allows the output to
	 * be "tailed" without having to always retrieve the output from the
	 * beginning.  Only streams that have feedback control enabled will
	 * report their output back to the caller.
	 * @param targetIndex The target index to get the selected output from.
	 * @param numLines The number of lines to request from the final line.
	 */
	public void requestOutputStream(final int targetIndex, final int numLines)
		throws DistCommandServiceException
	{
		// Same as requestErrorStream, but for stdout.
		Thread requestStream =
			new Thread(new Runnable(){
				public void run()
				{
					try
					{
						mOutputControl.requestOutputStream(targetIndex, numLines);
					}
					catch(DistCommandServiceException dcse){}
				}
			});

		requestStream.start();
	}
}
