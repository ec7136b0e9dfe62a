/*
 * Runs one command on many remote hosts by building a dsh command line and environment from a
 * command bean and the preferences, starting dsh as a child process, and turning what it prints
 * into listener callbacks. executeCommand builds the arguments in the context-based form or the
 * older form, starts the process, and starts two PipeReader threads, one for each output stream.
 * The readers parse tagged "dsh>" and "dsh:" lines and gather plain text into info and error
 * messages. They also write progress fields back into the engine: process id, initialization and
 * completion flags, and results directory. executeCommand checks these fields after the child
 * exits and both readers are joined, and the stop methods use the recorded process id.
 */
package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandPreferences;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * executeCommand is synchronized, so one engine runs one command at a time; the stop methods are
 * not, so another thread can call them while executeCommand is blocked waiting on the child.
 */
public class DistCommandEngine implements IDistCommandEngine {

	public static final String REMOTE_SHELL_RSH = "rsh";
	public static final String REMOTE_SHELL_SSH = "ssh";

	/**
	 * On stdout, a line whose first space-separated token is the prompt is a control message whose
	 * second token is one of the tags below; on stderr, the error prompt marks the start and end
	 * of error messages.
	 */
	private static final String DSH_MSG_PROMPT = "dsh>";
	private static final String DSH_MSG_ERROR_PROMPT = "dsh:";

	private static final String DSH_MSG_PROCESS_ID = "Dsh_process_id";
	private static final String DSH_MSG_INITIALIZATION_COMPLETED = "Dsh_initialization_completed";
	private static final String DSH_MSG_VERIFYING_HOSTS = "Dsh_verifying_hosts";
	private static final String DSH_MSG_REMOTE_EXECUTION_STARTED = "Dsh_remote_execution_started";
	private static final String DSH_MSG_REMOTE_COMMAND_STARTED = "Remote_command_started";
	private static final String DSH_MSG_OUTPUT_FILE_CREATED = "Output_file_created";
	private static final String DSH_MSG_ERROR_FILE_CREATED = "Error_file_created";
	private static final String DSH_MSG_REMOTE_COMMAND_SUCCESSFUL = "Remote_command_successful";
	private static final String DSH_MSG_REMOTE_COMMAND_FAILED = "Remote_command_failed";
	private static final String DSH_MSG_REMOTE_COMMAND_CANCELLED = "Remote_command_cancelled";
	private static final String DSH_MSG_REPORT_GENERATED = "Report_generated";
	private static final String DSH_MSG_LOG_UPDATED = "Log updated";
	private static final String DSH_MSG_REMOTE_EXECUTION_COMPLETED = "Dsh_remote_execution_completed";
	private static final String DSH_MSG_BEGIN_INFO_MESSAGE = "Dsh_begin_info_message";
	private static final String DSH_MSG_END_INFO_MESSAGE = "Dsh_end_info_message";
	private static final String DSH_MSG_BEGIN_ERROR_MESSAGE = "Dsh_begin_error_message";
	private static final String DSH_MSG_END_ERROR_MESSAGE = "Dsh_end_error_message";

	/**
	 * STDOUT and STDERR tell each PipeReader which stream it drains, and so whether its text goes
	 * to setInfoMessage or setErrorMessage; READ_DELAY is the poll pause in milliseconds when no
	 * input is ready.
	 */
	private static final int STDOUT = 0;
	private static final int STDERR = 1;
	private static final int READ_DELAY = 250;

	/**
	 * Set only while the child runs and cleared once waitFor returns, so a non-null value tells
	 * _workingStop there is something to stop.
	 */
	private Process _childProcess = null;
	private boolean _wasStopped = false;
	private IDistExecutionListener _listener = null;

	/**
	 * Written by the reader threads when the matching tags arrive, and read by executeCommand
	 * after the joins to decide which closing callbacks are still owed.
	 */
	private boolean _initializationCompleted = false;
	private boolean _executionStarted = false;
	private boolean _executionCompleted = false;

	/**
	 * Name of the parent directory of the last report dsh announced; it stays null, and so does
	 * the return value of executeCommand, if no report tag arrives.
	 */
	private String _resultsDirectory = null;
	/**
	 * Process id that dsh prints about itself; when set, stopping signals this id instead of
	 * destroying the Java child handle.
	 */
	private Integer _dshProcessId = null;

	private static String lineSeparator = System.getProperty("line.separator");

	private IDistCommandPreferences _preferences = null;

	private static void _debug(String msg) {
	}

	/*
	 *	Constructor
	 */
	public DistCommandEngine(IDistCommandPreferences preferences) {
		_preferences = preferences;
	}

	public synchronized String executeCommand(
		Vector targetInfos,
		CommandDataBean command,
		IDistExecutionListener listener)
		throws DistCommandServiceException {

		_listener = listener;
		// Each run starts from a clean state, so nothing from an earlier run on this engine is
		// taken for this one.
		_wasStopped = false;
		_initializationCompleted = false;
		_executionStarted = false;
		_executionCompleted = false;
		_resultsDirectory = null;
		_dshProcessId = null;

		// Maps each host name to its position in targetInfos so that tagged lines naming a host
		// can be turned into a target index; for hosts a, b, c the map is a=0, b=1, c=2, and a
		// repeated host name keeps the later index.
		Hashtable targetInds = new Hashtable((targetInfos.size() * 2));

		Iterator i = targetInfos.iterator();
		int j = 0;
		DistCommandTargetInfo ti = null;
		while (i.hasNext()) {
			ti = (DistCommandTargetInfo) i.next();
			targetInds.put(ti.getHostName(), new Integer(j++));
		}

		String cmdLine[];

		// Picks between the two command-line builders; they differ in option spelling and in how
		// targets and the remote shell are given.
		if (DistCommandHelper.isDshContextsSupported()) {
			cmdLine = _composeContextBasedCommandLine(targetInfos, command);
		} else {
			cmdLine = _composeCommandLine(targetInfos, command);
		}

		String envVars[] = _composeEnvVars(command);
		try {
			// The debug dump is written only if /tmp/svlcommanddebug exists, to a new /tmp/cmdstr
			// that only the owner can read; a link or file left there in between is not followed.
			// Failures writing it are printed and never stop the command.
			File file = new File("/tmp/svlcommanddebug");
			if (file.exists()) {
				PrintWriter pw = DistCommandFileManager.newOwnerOnlyWriter("/tmp/cmdstr");
				pw.println("Environment Variables");
				int ii = 0;
				for (ii = 0; ii < envVars.length; ii++) {
					pw.println(envVars[ii]);
				}
				pw.println("Command Line");
				for (ii = 0; ii < cmdLine.length; ii++) {
					pw.println(cmdLine[ii]);
				}
				pw.close();
			}
		} catch (java.io.IOException e) {
			//just in case we had problems writing the debug file
			e.printStackTrace();
		}

		try {
			// Because an environment array is passed, the child sees only the variables from
			// _composeEnvVars and does not inherit the caller's environment.
			_childProcess = Runtime.getRuntime().exec(cmdLine, envVars);
		} catch (Exception e) {
			throw new DistCommandServiceException(
				DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION_ERROR_MSG,
				e,
				DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION);
		} // end of try-catch

		_debug("executeCommand: after Runtime.exec");

		// Both streams are drained on their own threads while this thread waits, so the child
		// cannot stall on a full output pipe.
		PipeReader stdoutReader =
			new PipeReader(
				this,
				STDOUT,
				new BufferedReader(
					new InputStreamReader(_childProcess.getInputStream())),
				listener,
				targetInds);
		stdoutReader.start();
		PipeReader stderrReader =
			new PipeReader(
				this,
				STDERR,
				new BufferedReader(
					new InputStreamReader(_childProcess.getErrorStream())),
				listener,
				targetInds);
		stderrReader.start();

		// Interrupts are swallowed and the wait is retried, so this method never returns before
		// the child has exited.
		while (true) {
			try {
				_childProcess.waitFor();
				break;
			} catch (InterruptedException e) {
			}
		}
		// Clearing the handle here makes a later stop request a no-op for a process that has
		// already ended.
		_childProcess = null;

		_debug("executeCommand: after waitFor");
		try {
			// The half-second pause gives the readers time to consume output still buffered in the
			// pipes; after _keepReading is cleared, each reader leaves once nothing more is ready.
			Thread.sleep(500);
		} catch (Exception ee) {
			throw new DistCommandServiceException(
				DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION_ERROR_MSG,
				ee,
				DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION);
		} // end of try-catch
		stdoutReader._keepReading = false;
		stderrReader._keepReading = false;

		while (true) {
			try {
				stdoutReader.join();
				stderrReader.join();
				break;
			} catch (InterruptedException e) {
			}
		} // end of while-loop

		// dsh never reported that initialization completed, so the listener is told the run failed
		// before that point.
		if (!_initializationCompleted) {
			_listener.setInfoMessage(
				CommandServiceBundle
					.getCOMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED());
		}

		// The listener gets executionCompleted either from the reader when dsh reports completion
		// or here, so it is not sent twice for one run.
		if (!_executionCompleted) {
			_listener.executionCompleted();
		}

		_debug("executeCommand: after joins");

		return _resultsDirectory;
	}

	public void sendInput(String line) throws DistCommandServiceException {
		// Not implemented.
	}

	/**
	 * stopProcess and userInvokedStopProcess share _workingStop and differ only in the error codes
	 * they report; the original throwable is rewrapped as a plain Exception that keeps only its
	 * message.
	 */
	public void stopProcess() throws DistCommandServiceException {
		try {
			_workingStop();
		} catch (Throwable e) {
			Exception pse = new Exception(e.getMessage());
			throw new DistCommandServiceException(
				DistCommandServiceException.COMMAND_STOP_PROCESS_FAILED_ERROR_MSG,
				pse,
				DistCommandServiceException.COMMAND_STOP_PROCESS_FAILED);
		}
	}

	public void userInvokedStopProcess() throws DistCommandServiceException {
		try {
			_workingStop();
		} catch (Throwable e) {
			Exception pse = new Exception(e.getMessage());
			throw new DistCommandServiceException(
				DistCommandServiceException
					.COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG,
				pse,
				DistCommandServiceException.COMMAND_USER_INVOKED_STOP_PROCESS_FAILED);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.sysmgtlib.unix.command.base.commands.IDistCommandEngine#disableFeedback()
	 */
	public void disableFeedback() throws DistCommandServiceException {
		// Feedback is disabled only through the listener stored by the latest executeCommand;
		// before any run there is none, and the call does nothing.
		try {
			if (_listener != null)
				_listener.disableFeedback();
		} catch (Throwable e) {
			Exception pse = new Exception(e.getMessage());
			throw new DistCommandServiceException(
				DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION_ERROR_MSG,
				pse,
				DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION);
		}
	}

	/**
	 * Always returns -1; the status text is updated before the process is signalled.
	 */
	private int _workingStop() throws Throwable {

		// A stop acts at most once and only while the child is running. The child is read once,
		// as executeCommand clears the field when the child exits.
		Process childProcess = _childProcess;
		if (childProcess != null && !_wasStopped) {
			_listener.updateTextStatus(
				CommandServiceBundle
					.getCOMMAND_TEXT_STATUS_EXECUTION_STOPPED());
			// When dsh has reported its own process id, a kill -TERM is launched for that id and
			// not waited on; otherwise the Java child handle is destroyed directly.
			if (_dshProcessId != null) {
				String cmdLine[] = new String[3];
				cmdLine[0] = "kill";
				cmdLine[1] = "-TERM";
				cmdLine[2] = _dshProcessId.toString();
				try {
					Runtime.getRuntime().exec(cmdLine);
				} catch (Exception e) {
					throw new DistCommandServiceException(
						DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION_ERROR_MSG,
						e,
						DistCommandServiceException.COMMAND_RUNTIME_EXCEPTION);
				} // end of try-catch
			} else {
				childProcess.destroy();
			}
			// Set even though the kill was only launched, so repeat requests are ignored and the
			// reader stops showing the verifying-hosts status.
			_wasStopped = true;
		}

		return -1;
	}


	public void workingStop(int targetInd) throws Throwable {
	}


	public void workingInput(int targetInd, String reply) throws Throwable {
	}


	/**
	 * One thread per child stream; it keeps a reference to the engine so that tagged messages can
	 * update the engine's progress fields directly.
	 */
	private static class PipeReader extends Thread {

		/**
		 * Once buffered plain text grows past this many characters it is forwarded right away, so
		 * a long untagged stream arrives in chunks rather than as one message at the end.
		 */
		private static final int MAX_SB_LENGTH = 1024;

		private int _type;
		private BufferedReader _input;
		private IDistExecutionListener _listener;
		private Hashtable _targetInds;
		private StringBuffer _lines;

		/**
		 * Volatile so that the main thread's write after the child exits is seen by the polling
		 * loop.
		 */
		public volatile boolean _keepReading;

		private final DistCommandEngine engine;

		PipeReader(
			DistCommandEngine engine,
			int type,
			BufferedReader inputStream,
			IDistExecutionListener listener,
			Hashtable targetInds) {
			this.engine = engine;
			_lines = new StringBuffer(MAX_SB_LENGTH);
			_keepReading = true;
			_type = type;
			_input = inputStream;
			_listener = listener;
			_targetInds = targetInds;
		}

		/**
		 * Polls ready() instead of blocking on readLine, so the loop can notice _keepReading going
		 * false; it ends at end of stream or when told to stop with nothing pending, then flushes
		 * leftover text, and an IOException restarts the loop.
		 */
		public void run() {
			while (true) {
				try {
					while (true) {
						if (_input.ready()) {
							String line = _input.readLine();
							if (line == null) {
								break;
							} else {
								processLine(line);
							}
						} else if (!_keepReading && !_input.ready()) {
							break;
						} else {
							try {
								Thread.sleep(READ_DELAY);
							} catch (Exception sleepException) {
							}
						}
					}
				} catch (IOException e) {
					_debug("PipeReader.run exception " + e);
					continue;
				}
				forwardMessage();
				return;
			}
		}

		/**
		 * Sends the buffered text to the info or error channel by stream type and then empties it;
		 * if the listener throws, the error is swallowed and the text stays buffered for the next
		 * flush.
		 */
		private void forwardMessage() {
			if (_lines.length() > 0) {
				try {
					if (_type == STDOUT) {
						_listener.setInfoMessage(_lines.toString());
					} else {
						_listener.setErrorMessage(_lines.toString());
					}
					_lines.setLength(0);
				} catch (Throwable e) {
					_debug("Error in engine flush()");
				}
			}
		}

		/**
		 * Splits on single spaces, so a line's first token is the prompt and its second token is
		 * the tag; blank lines and tagged lines that are missing a field or name an unknown host
		 * are dropped without notice.
		 */
		private void processLine(String line) {
			StringTokenizer st = new StringTokenizer(line, " ");
			if (!st.hasMoreTokens())
				return;

			String msgToken = st.nextToken();
			if (_type == STDOUT) {
				if (DSH_MSG_PROMPT.equals(msgToken)) {

					if (!st.hasMoreTokens())
						return;

					String msgTag = st.nextToken();

					if (DSH_MSG_REMOTE_COMMAND_STARTED.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String hostname = st.nextToken();
						// For example, "dsh> Remote_command_started nodeB", with nodeB mapped to
						// 1, calls targetWorking(1).
						Integer targetInd = (Integer) _targetInds.get(hostname);
						if (targetInd == null)
							return;
						_listener.targetWorking(targetInd);
					} else if (DSH_MSG_OUTPUT_FILE_CREATED.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String hostname = st.nextToken();
						Integer targetInd = (Integer) _targetInds.get(hostname);
						if (targetInd == null)
							return;
						if (!st.hasMoreTokens())
							return;
						String filename = st.nextToken();
						_listener.outputFileCreated(targetInd, filename);
					} else if (DSH_MSG_ERROR_FILE_CREATED.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String hostname = st.nextToken();
						Integer targetInd = (Integer) _targetInds.get(hostname);
						if (targetInd == null)
							return;
						if (!st.hasMoreTokens())
							return;
						String filename = st.nextToken();
						_listener.errorFileCreated(targetInd, filename);
					} else if (DSH_MSG_REMOTE_COMMAND_SUCCESSFUL.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String hostname = st.nextToken();
						Integer targetInd = (Integer) _targetInds.get(hostname);
						if (targetInd == null)
							return;
						_listener.targetSuccessful(targetInd);
					} else if (DSH_MSG_REMOTE_COMMAND_FAILED.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String hostname = st.nextToken();
						Integer targetInd = (Integer) _targetInds.get(hostname);
						if (targetInd == null)
							return;
						_listener.targetFailed(targetInd);
					} else if (DSH_MSG_REMOTE_COMMAND_CANCELLED.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String hostname = st.nextToken();
						Integer targetInd = (Integer) _targetInds.get(hostname);
						if (targetInd == null)
							return;
						_listener.targetCancelled(targetInd);
					} else if (DSH_MSG_BEGIN_INFO_MESSAGE.equals(msgTag)) {
						// The begin and end info markers each flush the buffer, so every dsh info
						// message reaches the listener as its own call.
						forwardMessage();
					} else if (DSH_MSG_END_INFO_MESSAGE.equals(msgTag)) {
						forwardMessage();
					} else if (DSH_MSG_REPORT_GENERATED.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String reportIndex = st.nextToken();
						if (!st.hasMoreTokens())
							return;
						String report = st.nextToken();
						_listener.setReportInfo(reportIndex, report);
						// The report path's parent directory name becomes the value executeCommand
						// returns; for "/r/run1/x.html" that is "run1".
						File reportFile = new File(report);
						File reportDirectory = reportFile.getParentFile();
						engine._resultsDirectory = reportDirectory.getName();
					} else if (DSH_MSG_LOG_UPDATED.equals(msgTag)) {
						// unused
					} else if (DSH_MSG_PROCESS_ID.equals(msgTag)) {
						if (!st.hasMoreTokens())
							return;
						String token = st.nextToken();
						if (token == null)
							return;
						engine._dshProcessId = new Integer(token);
						// executionInitiated needs both the process id and initialization
						// completed; whichever of the two arrives second fires it, so the order of
						// the tags does not matter.
						if (engine._initializationCompleted) {
							_listener.executionInitiated();
						}
					} else if (DSH_MSG_INITIALIZATION_COMPLETED.equals(msgTag)) {
						engine._initializationCompleted = true;
						_listener.updateTextStatus(
							CommandServiceBundle
								.getCOMMAND_TEXT_STATUS_INITIALIZATION_COMPLETED());
						if (engine._dshProcessId != null) {
							_listener.executionInitiated();
						}
					} else if (DSH_MSG_VERIFYING_HOSTS.equals(msgTag)) {
						// Skipped after a stop so that the verifying-hosts status does not
						// overwrite the stopped status set by _workingStop.
						if (!engine._wasStopped) {
							_listener.updateTextStatus(
								CommandServiceBundle
									.getCOMMAND_TEXT_STATUS_VERIFYING_HOSTS());
						}
					} else if (DSH_MSG_REMOTE_EXECUTION_STARTED.equals(msgTag)) {
						engine._executionStarted = true;
						_listener.updateTextStatus(
							CommandServiceBundle
								.getCOMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED());
					} else if (DSH_MSG_REMOTE_EXECUTION_COMPLETED
						.equals(msgTag)) {
						_listener.executionCompleted();
						// Setting the flag stops executeCommand from sending a second
						// executionCompleted after the child exits.
						engine._executionCompleted = true;
					} else {
						// unused
					}
				} else {
					// Untagged stdout text is collected until a marker flushes it or the buffer
					// exceeds MAX_SB_LENGTH.
					_lines.append(line + "\n");
					if (_lines.length() > MAX_SB_LENGTH) {
						forwardMessage();
					}
				}
			} else {
				if (DSH_MSG_ERROR_PROMPT.equals(msgToken)) {

					if (!st.hasMoreTokens())
						return;

					String msgTag = st.nextToken();

					// Begin and end error markers flush the buffer so each dsh error message is
					// forwarded on its own; any other "dsh:" line is kept as message text without
					// a length check.
					if (DSH_MSG_BEGIN_ERROR_MESSAGE.equals(msgTag)) {
						forwardMessage();
					} else if (DSH_MSG_END_ERROR_MESSAGE.equals(msgTag)) {
						forwardMessage();
					} else {
						// part of current message
						_lines.append(line + "\n");
					}
				} else {
					// Untagged stderr text is handled like untagged stdout text, only forwarded as
					// an error message.
					_lines.append(line + "\n");
					if (_lines.length() > MAX_SB_LENGTH) {
						forwardMessage();
					}
				}
			}
		}
	}

	/**
	 * DistCommandHelper fills the vector from the command bean, and the vector is turned into the
	 * array passed to exec.
	 */
	private String[] _composeEnvVars(CommandDataBean command) {
		Vector env_Options = new Vector();
		DistCommandHelper.setupEnvOptions(command, env_Options);
		return DistCommandHelper.getStringArray(env_Options);
	}

	/**
	 * Context-based form: DistCommandHelper sorts the bean's options into one vector per flag, and
	 * each non-empty vector is emitted as its flag followed by the values joined with commas.
	 */
	private String[] _composeContextBasedCommandLine(
		Vector targetInfos,
		CommandDataBean command)
		throws DistCommandServiceException {
		Vector R_Options = new Vector();
		Vector o_Options = new Vector();
		Vector O_Options = new Vector();
		Vector n_Options = new Vector();
		Vector N_Options = new Vector();
		Vector d_Options = new Vector();
		Vector D_Options = new Vector();
		Vector a_Options = new Vector();
		Vector A_Options = new Vector();
		DistCommandHelper.setupOptions(
			command,
			R_Options,
			o_Options,
			O_Options,
			n_Options,
			N_Options,
			d_Options,
			D_Options,
			a_Options,
			A_Options);

		// count is always the next free slot, and the array goes through
		// DistCommandHelper.resizeStringArray before it is returned.
		String[] cmdArray = new String[45];
		int count = 0;
		cmdArray[count++] = "/opt/csm/bin/dsh";
		cmdArray[count++] = "-m";

		// Properties are cast to their expected types, so a value of another type raises a
		// ClassCastException here.
		Integer val = (Integer) command.getProperty("Fanout");
		if (val != null) {
			cmdArray[count++] = "-f";
			cmdArray[count++] = val.toString();
		}

		// The timeout is passed only when it is both enabled and given; an enabled flag without a
		// value adds nothing.
		Boolean bval = (Boolean) command.getProperty("TimeoutEnabled");
		if (bval != null && bval.booleanValue()) {
			val = (Integer) command.getProperty("Timeout");
			if (val != null) {
				cmdArray[count++] = "-t";
				cmdArray[count++] = val.toString();
			}
		}

		bval = (Boolean) command.getProperty("StreamingEnabled");
		if (bval != null && bval.booleanValue()) {
			cmdArray[count++] = "-s";
		}

		bval = (Boolean) command.getProperty("VerifyHostsEnabled");
		if (bval != null && bval.booleanValue()) {
			cmdArray[count++] = "-v";
		}

		// An empty RunAsUser counts as absent, so no -l is passed.
		String sval = (String) command.getProperty("RunAsUser");
		if (sval != null && !sval.equals("")) {
			cmdArray[count++] = "-l";
			cmdArray[count++] = sval;
		}

		if (R_Options.size() > 0) {
			cmdArray[count++] = "-r";
			cmdArray[count++] = _getArgument(R_Options);
		}

		if (o_Options.size() > 0) {
			cmdArray[count++] = "-o";
			cmdArray[count++] = _getArgument(o_Options);
		}

		if (O_Options.size() > 0) {
			cmdArray[count++] = "-O";
			cmdArray[count++] = _getArgument(O_Options);
		}

		String logPath = _preferences.getLogPathAndFileName();

		cmdArray[count++] = "--log";
		cmdArray[count++] = logPath;

		String commandName = (String) command.getPrimaryKey().getKey();
		if (commandName == null || commandName.trim().equals("")) {
			commandName = CommandServiceBundle.getCOMMAND_UNSPECIFIED();
		}

		// In this form the report name falls back to the command name, also when the property
		// holds the "unspecified" text; for command "backup" with no report name, both names are
		// "backup".
		String reportName = (String) command.getProperty("ReportName");
		if (reportName == null
			|| reportName.trim().equals("")
			|| reportName.equals(CommandServiceBundle.getCOMMAND_UNSPECIFIED())) {
			reportName = commandName;
		}

		cmdArray[count++] = "--command-name";
		cmdArray[count++] = commandName;

		cmdArray[count++] = "--report-name";
		cmdArray[count++] =
			DistCommandFileManager.conditionalFileName(reportName);

		String commandDescription =
			(String) command.getProperty("CommandDescription");
		if (commandDescription != null) {
			commandDescription = commandDescription.trim();
		}
		if (commandDescription != null && !commandDescription.equals("")) {
			cmdArray[count++] = "--command-description";
			cmdArray[count++] = commandDescription;
		}

		String reportDirectory = _preferences.getReportsPath();
		// The reports path is passed twice, once after --report and once after -F, followed by -Q.
		cmdArray[count++] = "--report";
		cmdArray[count++] = reportDirectory;
		cmdArray[count++] = "-F";
		cmdArray[count++] = reportDirectory;
		cmdArray[count++] = "-Q";

		if (n_Options.size() > 0) {
			cmdArray[count++] = "-n";
			cmdArray[count++] = _getArgument(n_Options);
		}

		if (N_Options.size() > 0) {
			cmdArray[count++] = "-N";
			cmdArray[count++] = _getArgument(N_Options);
		}

		if (d_Options.size() > 0) {
			cmdArray[count++] = "-d";
			cmdArray[count++] = _getArgument(d_Options);
		}

		if (D_Options.size() > 0) {
			cmdArray[count++] = "-D";
			cmdArray[count++] = _getArgument(D_Options);
		}

		if (a_Options.size() > 0) {
			cmdArray[count++] = "--all-nodes";
			cmdArray[count++] = _getArgument(a_Options);
		}

		if (A_Options.size() > 0) {
			cmdArray[count++] = "--all-devices";
			cmdArray[count++] = _getArgument(A_Options);
		}

		// The PATH export is glued in front of the command text; CommandPath "/usr/bin" with
		// Command "ls -l ;" gives "export PATH=/usr/bin;ls -l".
		String commandPath = (String) command.getProperty("CommandPath");
		String exportStatement = "";
		if (commandPath != null && !commandPath.equals("")) {
			exportStatement = "export PATH=" + commandPath + ";";
		}

		String cmd = (String) command.getProperty("Command");
		if (cmd != null) {
			cmdArray[count++] =
				exportStatement + _removeTrailingCharacters(cmd);
		}
		cmdArray = DistCommandHelper.resizeStringArray(cmdArray);
		return cmdArray;
	}

	/**
	 * Older form: the remote shell and its options come straight from the bean, the long options
	 * use mixed-case names, and the targets come from the Hosts and Groups properties.
	 */
	private String[] _composeCommandLine(
		Vector targetInfos,
		CommandDataBean command)
		throws DistCommandServiceException {
		// room for every option pair plus the command itself
		String[] cmdArray = new String[29];
		int count = 0;
		cmdArray[count++] = "/opt/csm/bin/dsh";
		cmdArray[count++] = "-m";

		Integer val = (Integer) command.getProperty("Fanout");
		if (val != null) {
			cmdArray[count++] = "-f";
			cmdArray[count++] = val.toString();
		}

		Boolean bval = (Boolean) command.getProperty("TimeoutEnabled");
		if (bval != null && bval.booleanValue()) {
			val = (Integer) command.getProperty("Timeout");
			if (val != null) {
				cmdArray[count++] = "-t";
				cmdArray[count++] = val.toString();
			}
		}

		bval = (Boolean) command.getProperty("StreamingEnabled");
		if (bval != null && bval.booleanValue()) {
			cmdArray[count++] = "-s";
		}

		bval = (Boolean) command.getProperty("VerifyHostsEnabled");
		if (bval != null && bval.booleanValue()) {
			cmdArray[count++] = "-v";
		}

		String sval = (String) command.getProperty("RunAsUser");
		if (sval != null && !sval.equals("")) {
			cmdArray[count++] = "-l";
			cmdArray[count++] = sval;
		}

		// always specify the remote shell
		String remoteShell = (String) command.getProperty("RemoteShell");

		cmdArray[count++] = "-r";
		cmdArray[count++] = remoteShell;

		String rso =
			(String) command.getProperty("RemoteShellOptions");
		if (rso != null) {
			rso = rso.trim();
		}
		if (rso != null && !rso.equals("")) {
			cmdArray[count++] = "-o";
			cmdArray[count++] = rso;
		}

		String logPath = _preferences.getLogPathAndFileName();

		cmdArray[count++] = "--log";
		cmdArray[count++] = logPath;

		String commandName = (String) command.getPrimaryKey().getKey();
		if (commandName == null || commandName.trim().equals("")) {
			commandName = CommandServiceBundle.getCOMMAND_UNSPECIFIED();
		}

		String reportName = (String) command.getProperty("ReportName");
		// Unlike the context-based form, an empty report name here becomes the "unspecified" text,
		// not the command name.
		if (reportName == null || reportName.trim().equals("")) {
			reportName = CommandServiceBundle.getCOMMAND_UNSPECIFIED();
		}

		cmdArray[count++] = "--commandName";
		cmdArray[count++] = commandName;

		cmdArray[count++] = "--reportName";
		cmdArray[count++] =
			DistCommandFileManager.conditionalFileName(reportName);

		String commandDescription =
			(String) command.getProperty("CommandDescription");
		if (commandDescription != null) {
			commandDescription = commandDescription.trim();
		}
		if (commandDescription != null && !commandDescription.equals("")) {
			cmdArray[count++] = "--commandDescription";
			cmdArray[count++] = commandDescription;
		}

		String reportDirectory = _preferences.getReportsPath();
		cmdArray[count++] = "--reports";
		cmdArray[count++] = reportDirectory;

		// Hosts and Groups are Vectors of names joined with commas; hosts n1 and n2 give "-n
		// n1,n2", and an empty Vector adds no flag.
		Vector hosts = (Vector) command.getProperty("Hosts");
		if (hosts.size() > 0) {
			cmdArray[count++] = "-n";
			StringBuffer targetList = new StringBuffer();
			Iterator ti = hosts.iterator();
			targetList.append((String) ti.next());
			while (ti.hasNext()) {
				targetList.append(",");
				targetList.append((String) ti.next());
			}
			cmdArray[count++] = targetList.toString();
		}

		Vector groups = (Vector) command.getProperty("Groups");
		if (groups.size() > 0) {
			cmdArray[count++] = "-N";
			StringBuffer targetList = new StringBuffer();
			Iterator ti = groups.iterator();
			targetList.append((String) ti.next());
			while (ti.hasNext()) {
				targetList.append(",");
				targetList.append((String) ti.next());
			}
			cmdArray[count++] = targetList.toString();
		}

		// set the path portion of the command line if not defaulted
		String commandPath = (String) command.getProperty("CommandPath");
		String exportStatement = "";
		if (commandPath != null && !commandPath.equals("")) {
			exportStatement = "export PATH=" + commandPath + ";";
		}

		String cmd = (String) command.getProperty("Command");
		if (cmd != null) {
			cmdArray[count++] =
				exportStatement + _removeTrailingCharacters(cmd);
		}
		cmdArray = DistCommandHelper.resizeStringArray(cmdArray);
		return cmdArray;
	}

	/**
	 * Joins the values with commas in iteration order; an empty Vector yields null, which is why
	 * callers check the size first.
	 */
	private String _getArgument(Vector options) {
		String arg = null;
		Iterator i = options.iterator();
		while (i.hasNext()) {
			if (arg == null) {
				arg = (String) i.next();
			} else {
				arg = arg + "," + ((String) i.next());
			}
		} // end of while-loop
		return arg;
	} // end of _getArgument() method

	/**
	 * Trims, then removes at most one trailing "&" or ";"; "cmd &;" becomes "cmd &", and "cmd ;"
	 * becomes "cmd " with the inner space kept.
	 */
	private String _removeTrailingCharacters(String cmd) {
		cmd = cmd.trim();
		if (cmd.endsWith("&") || cmd.endsWith(";")) {
			return cmd.substring(0, cmd.length() - 1);
		}
		return cmd;
	}
}
