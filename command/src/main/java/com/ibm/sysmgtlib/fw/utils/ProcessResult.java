package com.ibm.sysmgtlib.fw.utils;

import com.ibm.sysmgtlib.unix.command.base.etc.DistExecResult;

/**
 * The return code, standard output and standard error of a program run by ProcessRunner.
 */
public class ProcessResult extends DistExecResult
{
	public ProcessResult(String pStdout, String pStderr, int pReturnCode)
	{
		super(pStdout, pStderr, pReturnCode);
	}

	public int getReturnCode()
	{
		return getRc();
	}
}
