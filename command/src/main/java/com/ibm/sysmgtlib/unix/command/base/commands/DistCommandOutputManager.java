package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.fw.utils.ProcessResult;
import com.ibm.sysmgtlib.fw.utils.ProcessRunner;
import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackListener;
import com.ibm.sysmgtlib.unix.command.IDistCommandOutputControl;
import com.ibm.sysmgtlib.unix.command.IDistCommandOutputListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * This class provides support for returning asynchronous stdout and
 * stderr values to an IDistCommandOutputListener when the values
 * become available. The output and error file names of each target are
 * stored internally and the file of the selected target is tailed
 * when its data is requested.
 */
public class DistCommandOutputManager
	implements IDistExecutionOutputListener, IDistCommandOutputControl
{
	// Private Members
	private Vector _targetInfos = null;
	private CommandDataBean _commandDB = null;
	private IDistCommandFeedbackListener _feedbackListener = null;

	/**
	 * One slot per target, indexed by target index. A null slot means no file has been reported
	 * yet, and a request for that target only records the selection until the file arrives.
	 */
	private String[] _outputFiles = null;
	private String[] _errorFiles = null;

	/**
	 * -1 means nothing has been requested yet, so no file-created callback can match before the
	 * first request.
	 */
	private int _currentSelectedTarget = -1;
	private int _currentNumLinesRequested = 0;
	/**
	 * True when stdout is the selected stream, false when stderr is.
	 */
	private boolean _outputRequested = false;

	/**
	 * Guards the selection fields and _currentOutputReader. Every path stops the old reader before
	 * starting a new one under this lock, so at most one reader is active at a time.
	 */
	private Object _outputLock = new Object();
	private OutputReader _currentOutputReader = null;

	/**
	 * Milliseconds between polls when no input is ready. Pending lines are flushed before each
	 * pause, so a short lull in output sends them. Under continuous output they go out in chunks
	 * larger than 1024 characters.
	 */
	private static final int READ_DELAY = 250; //quarter of a second

	/**
	 * Construct a DistCommandOutputManager
	 * @param targetInfos - The Vector of targets to run the command on.
	 * @param commandDB - The command metadata
	 * @param feedbackListener - The class extending IDistCommandFeedbackListener for receiving status and output information.
	 */
	public DistCommandOutputManager(Vector targetInfos,
									CommandDataBean commandDB,
									IDistCommandFeedbackListener feedbackListener)
	{
		_targetInfos = targetInfos;
		_commandDB = commandDB;
		_feedbackListener = feedbackListener;

		// Both arrays are sized from the target count at construction. An index at or past that
		// size throws ArrayIndexOutOfBoundsException, which the file callbacks swallow and the
		// request methods wrap.
		_outputFiles = new String[_targetInfos.size()];
		_errorFiles = new String[_targetInfos.size()];
	}

	/**
	 * This method is used to inform this listener class that an output file has been created
	 * and is ready for access.  If the newly created file is for the currently selected target,
	 * this file is returned to the output listener immediately.
	 * @param targetIndex The target index that the output file was created for.
	 * @param fileName The full path to the newly created file.
	 */
	public synchronized void outputFileCreated(int targetIndex, String fileName)
	{
		//Any problems in this method should not affect normal operation.
		try
		{
			// Holds this object's monitor and then _outputLock. The request methods take only
			// _outputLock.
			synchronized(_outputLock)
			{
				_outputFiles[targetIndex] = fileName;

				// The reader is restarted only when this target's stdout is the current selection.
				// A file for a stream nobody is viewing is just recorded for later requests.
				if(_currentSelectedTarget == targetIndex && _outputRequested)
				{
					if(_currentOutputReader != null)
					{
						// stopReading blocks until the old tail process and reader thread have
						// ended, so two readers never deliver to the listener at once.
						_currentOutputReader.stopReading();
					}
					_currentOutputReader = null;

					// The new reader tails the path just stored, using the line count from the
					// last request.
					_startReader(targetIndex, _currentNumLinesRequested, _outputRequested);
				}
			}
		}
		catch(Exception e){}
	}

	/**
	 * This method is used to inform this listener class that an error file has been created
	 * and is ready for access.  If the newly created file is for the currently selected target,
	 * this file is returned to the error listener immediately.
	 * @param targetIndex The target index that the error file was created for.
	 * @param fileName The full path to the newly created file.
	 */
	public synchronized void errorFileCreated(int targetIndex, String fileName)
	{
		//Any problems in this method should not affect normal operation.
		try
		{
			synchronized(_outputLock)
			{
				_errorFiles[targetIndex] = fileName;

				// Matches only when stderr is the selected stream for this target.
				if(_currentSelectedTarget == targetIndex && !_outputRequested)
				{
					if(_currentOutputReader != null)
					{
						_currentOutputReader.stopReading();
					}
					_currentOutputReader = null;

					_startReader(targetIndex, _currentNumLinesRequested, _outputRequested);
				}
			}
		}
		catch(Exception e){}
	}

	/**
	 * This method is used by the feedback listener adapter to disable any forms
	 * of feedback being provided back to the requester.
	 */
	public void disableFeedback()
	{
		synchronized(_outputLock)
		{
			if(_currentOutputReader != null)
			{
				_currentOutputReader.stopReading();
			}

			// The request methods check this field under the same lock, so no request
			// notifications are sent after it is cleared.
			_feedbackListener = null;
		}
	}

	/**
	 * Request the output from the stderr stream starting at a
	 * specified line index and ending with the most recent line
	 * the stream from the given target.  This allows the output to
	 * be "tailed" without having to always retrieve the output from the
	 * beginning.  Only streams that have feedback control enabled will
	 * report their output back to the caller.
	 * @param targetIndex The targetIndex on which to get the output.
	 * @param numLines The number of lines to request from the final line.
	 */
	public void requestErrorStream(int targetIndex, int numLines)
		throws DistCommandServiceException
	{
		boolean notified = false;
		try
		{
			synchronized(_outputLock)
			{
				// Any earlier request is cancelled first, whatever its target or stream, so
				// changing the selection never leaves a second tail running.
				if(_currentOutputReader != null)
				{
					_currentOutputReader.stopReading();
				}
				_currentOutputReader = null;

				_currentSelectedTarget = targetIndex;
				_currentNumLinesRequested = numLines;
				_outputRequested = false;

				//Notify the listener immediately that a request has been received
				if(_feedbackListener != null)
				{
					// The listener hears about the request before reading starts, even when no
					// error file exists yet.
					_feedbackListener.errorRequestReceived(targetIndex);
					notified = true;
				}

				//Only start reading if the error file has been created.
				if(_errorFiles[targetIndex] != null)
				{
					_startReader(targetIndex, numLines, _outputRequested);
				}
			}
		}
		catch(Exception e)
		{
			//Notify the listener that the request has been processed (only used when an error occurs
			//before the listener was told)
			if(_feedbackListener != null && !notified)
			{
				_feedbackListener.errorRequestReceived(targetIndex);
			}

			// Covers failures such as an out-of-range index or a failed exec of tail. The original
			// exception is kept as the cause.
			throw new DistCommandServiceException(DistCommandServiceException.OUTPUT_REQUEST_EXCEPTION_ERROR_MSG,
											e,
											DistCommandServiceException.OUTPUT_REQUEST_EXCEPTION);
		}
	}

	/**
	 * Request the output from the stdout stream starting at a
	 * specified line index and ending with the most recent line
	 * the stream from the given target.  This allows the output to
	 * be "tailed" without having to always retrieve the output from the
	 * beginning.  Only streams that have feedback control enabled will
	 * report their output back to the caller.
	 * @param targetIndex The target index on which to get the output.
	 * @param numLines The number of lines to request from the final line.
	 */
	public void requestOutputStream(int targetIndex, int numLines)
		throws DistCommandServiceException
	{
		boolean notified = false;
		try
		{
			synchronized(_outputLock)
			{
				// Same sequence as requestErrorStream, with stdout selected.
				if(_currentOutputReader != null)
				{
					_currentOutputReader.stopReading();
				}
				_currentOutputReader = null;

				_currentSelectedTarget = targetIndex;
				_currentNumLinesRequested = numLines;
				_outputRequested = true;

				//Notify the listener immediately that a request has been received
				if(_feedbackListener != null)
				{
					_feedbackListener.outputRequestReceived(targetIndex);
					notified = true;
				}

				//Only start reading if the output file has been created
				if(_outputFiles[targetIndex] != null)
				{
					_startReader(targetIndex, numLines, _outputRequested);
				}
		   }
		}
		catch(Exception e)
		{
			//Notify the listener that the request has been processed (only used when an error occurs
			//before the listener was told)
			if(_feedbackListener != null && !notified)
			{
				_feedbackListener.outputRequestReceived(targetIndex);
			}

			throw new DistCommandServiceException(DistCommandServiceException.OUTPUT_REQUEST_EXCEPTION_ERROR_MSG,
											e,
											DistCommandServiceException.OUTPUT_REQUEST_EXCEPTION);
		}
	}

	/*
	 * Start the reader thread responsible for reading new output from the selected target.
	 * @param targetIndex The target index to read from
	 * @param numLines The number of lines of output to retrieve
	 * @param outputRequested True if the output file is requested
	 */
	private void _startReader(int targetIndex, int numLines, boolean outputRequested)
		throws Exception
	{
		// After disableFeedback there is no listener to read for, so no reader is started.
		if(_feedbackListener == null)
		{
			return;
		}

		// For numLines 50 this builds {"tail", "-n", "50", "-f", path}: print the last 50 lines,
		// then keep following the file. numLines is passed to tail unchecked.
		String tailCommand[] = {"tail", "-n", "" + numLines, "-f", null};

		if(outputRequested)
		{
			tailCommand[4] = _outputFiles[targetIndex];
		}
		else
		{
			tailCommand[4] = _errorFiles[targetIndex];
		}

		 // The reader captures the listener as it is now. A later disableFeedback does not change
		 // that reference, but it does stop the reader, and no later request starts one.
		 _currentOutputReader = new OutputReader(this,
		 								targetIndex,
		 								tailCommand,
		 								outputRequested,
		 								_feedbackListener);

		// Assigned before starting, so a later request or file callback can find this reader and
		// stop it.
		_currentOutputReader.startReading();
	}

	/*
	 * Run the "tail" command on the output file.
	 */
	private String _tailOutputFile(String file, int numLines)
	{
		// Runs tail once without -f and returns the last numLines lines as one string.
		String tailCommand[] = {"tail", "-n", "" + numLines, file};
		ProcessRunner process = new ProcessRunner(tailCommand);
		ProcessResult result = process.run();

		return result.getStdout();
	}

	/**
	* An instance of this class is responsible for reading from the output file on the target.
	*/
	private static class OutputReader
		extends Thread
	{
		/**
		 * Flush threshold in characters. For example, a line that takes the buffer from 1000 to
		 * 1040 characters triggers an immediate send.
		 */
		private final static int MAX_SB_LENGTH = 1024;

		private BufferedReader _input;
		private int _targetIndex = -1;
		/**
		 * Cleared by stopReading to end the loop in run.
		 */
		private volatile boolean _keepReading = true;

		private IDistCommandOutputListener _outputListener;
		private StringBuffer _lines = new StringBuffer(MAX_SB_LENGTH);
		private boolean _outputRequested = false;
		private boolean _firstLineSent = false;

		private Process _readerProcess = null;

		/**
		 * Construct an OutputReader
		 * @param dcom - The output manager that owns this reader
		 * @param targetIndex - The target index to read the output from
		 * @param command - The command line whose output is read
		 * @param outputRequested - True if the output file is selected
		 * @param outputListener - The IDistCommandOutputListener receiving the output
		 */
		OutputReader(DistCommandOutputManager dcom,
					int targetIndex,
					String[] command,
					boolean outputRequested,
				   	IDistCommandOutputListener outputListener)
			throws Exception
		{
			//Store the attributes
			_targetIndex = targetIndex;
			_outputRequested = outputRequested;
			_outputListener = outputListener;

			// The tail process starts here, before the thread exists. A failed exec throws to
			// _startReader's caller, and no reader is stored.
			_readerProcess = Runtime.getRuntime().exec(command);

			//Wrap the input in a buffered reader.
			_input = new BufferedReader(new InputStreamReader(_readerProcess.getInputStream()));
		}

		public void startReading()
		{
			start();
		}

		/**
		 * The process is destroyed first so its stream closes, then the flag is cleared, then the
		 * thread is joined. A second call returns promptly because both have already ended.
		 */
		public void stopReading()
		{
			//Kill the reader process.
			_readerProcess.destroy();

			//Wait for the process to terminate before returning.
			while(true)
			{
				try
				{
					_readerProcess.waitFor();
					break;
				}
				catch(InterruptedException e){}
			}

			//Force the thread to stop reading immediately
			//instead of trying to finish reading the entire
			//file before returning the output; the process
			//is only terminated when either another request
			//is submitted or the command is complete so the
			//output file is no longer needed.
			_keepReading = false;

			//Wait for the reader thread to terminate.
			while(true)
			{
				try
				{
					join();
					break;
				}
				catch(InterruptedException e){}
			}
		}

		public void run()
		{
			while(_keepReading)
			{
				try
				{
					// Polling ready() instead of blocking in readLine lets the loop notice a
					// cleared _keepReading and flush between bursts.
					if(_input.ready())
					{
						String line = _input.readLine();

						if(line != null)
						{
							processLine(line);
						}
						else
						{
							//Reached the end of the stream
							break;
						}
					}
					else
					{
						//Wait for some time before trying to read.
						flushLines();

						try
						{
							Thread.sleep(READ_DELAY);
						}
						catch(Exception e){}
					}
				}
				catch(IOException ioe){}
			}
			//The output stream has closed, so exit the thread.
		}

		/*
		 * Send the contents of the internal StringBuffer to
		 * the output listener.
		 */
		private void flushLines()
		{
			if(_lines.length() > 0)
			{
				//Ensure that no exceptions prevent the reader from sending
				//new lines to the output listener.
				try
				{
					if(_outputRequested)
					{
						_outputListener.appendOutput(_lines.toString(), _targetIndex);
					}
					else
					{
						_outputListener.appendError(_lines.toString(), _targetIndex);
					}

					// The buffer is cleared only after a successful send. If the listener throws,
					// the same lines are retried with newer ones on the next flush.
					_lines.setLength(0);
				}
				catch(Throwable t){}
			}
		}

		/*
		 * Add a new line to the output and send it to the output listener
		 * if enough data is present to fill the payload.
		 */
		private void processLine(String line)
		{
			//Add the new output to the buffer
			_lines.append(line + "\n");

			if(_lines.length() > MAX_SB_LENGTH)
			{
				flushLines();
			}
		}
	}

	/**
	 * Make sure that the output reader has stopped
	 * running before this object is garbage collected.
	 */
	protected void finalize()
		throws Throwable
	{
		if(_currentOutputReader != null)
		{
			_currentOutputReader.stopReading();
		}

		super.finalize();
	}
}
