package com.ibm.sysmgtlib.fw.utils;

import com.ibm.sysmgtlib.unix.command.base.etc.DistExec;
import com.ibm.sysmgtlib.unix.command.base.etc.DistExecResult;

/**
 * Runs a program to its end through DistExec and keeps its return code, standard output and
 * standard error. A program that cannot start gives a non-zero return code, not an exception.
 */
public class ProcessRunner
{
	private String[] mCommand = null;

	public ProcessRunner()
	{
	}

	public ProcessRunner(String[] pCommand)
	{
		mCommand = pCommand;
	}

	/**
	 * The command line is split on white space; no shell is involved.
	 */
	public ProcessRunner(String pCommandLine)
	{
		this(pCommandLine.trim().split("\\s+"));
	}

	public ProcessResult run()
	{
		return run(mCommand);
	}

	public ProcessResult run(String[] pCommand)
	{
		DistExecResult result = new DistExec(pCommand).exec();
		return new ProcessResult(result.getStdout(), result.getStderr(), result.getRc());
	}
}
