package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.unix.command.CommandDataBean;

import java.io.File;

/**
 * Writes a shell script for one command bean. openScriptWriter supplies the bean and the file that
 * the print methods write to, so it is called before them, and closeScriptWriter after them. Every
 * method declares Throwable, so callers must handle any failure, including errors.
 */
public interface IDistCommandScriptWriter
{
	/*
	 * Open the script file and store reference to this file.
	 */
	public void openScriptWriter(CommandDataBean commandDB, File file)
		throws Throwable;

	/*
	 * Output the script environment setup details.
	 */
	public void printScriptEnvironment()
		throws Throwable;

	/*
	 * Output the script header.
	 */
	public void printHeader()
		throws Throwable;

	/*
	 * Output information about the script options.
	 */
	public void printScriptOptions()
		throws Throwable;

	/**
	 * Output command information (hostname and IP address of the target
	 * when the script is run)
	 */
	public void printMetaData()
		throws Throwable;

	/*
	 * Output the debug message, as defined by the debug message options.
	 */
	public void printDebugMessageFunction()
		throws Throwable;

	/*
	 * Output the display message, as defined by the value of the verbosity level.
	 */
	public void printDisplayMessageFunction()
		throws Throwable;

	/*
	 * Output the issue function as defined by the options for this script.
	 */
	public void printRunCommandLineFunction()
		throws Throwable;

	/*
	 * Output a function that can run GUI-based commands from the script.
	 */
	public void printRunCommandGUIFunction()
		throws Throwable;

	/*
	 * Output the function for building the remote command string. Any
	 * options that could not be built using standard shell commands
	 * are written in the body of this function. For example, the
	 * ssh and scp commands to be used, TMF support, etc. are
	 * included.
	 */
	public void printBuildCommandFunction()
		throws Throwable;

	/*
	 * Output a function that allows the user to confirm the current
	 * command settings.
	 */
	public void printConfirmCommandFunction()
		throws Throwable;

	/*
	 * Output information for cleaning up when exiting the script.
	 */
	public void printExitFunction()
		throws Throwable;

	/*
	 * Output usage information to be provided to the user when the
	 * script is called with the --usage parameter.
	 */
	public void printUsageFunction()
		throws Throwable;

	/*
	 * Output script code that checks the parameters and environment
	 * settings for the execution of the remote command.
	 */
	public void printCheckOptionsFunction()
		throws Throwable;

	/*
	 * Output script code that handles the main execution logic.
	 */
	public void printMainDriverFunction()
		throws Throwable;

	/*
	 * Output some initialization code at the start of the script.
	 */
	public void printProgramStart()
		throws Throwable;

	/*
	 * Output the end of the script.
	 */
	public void printFooter()
		throws Throwable;

	/*
	 * Close the script file.
	 */
	public void closeScriptWriter()
		throws Throwable;
}
