package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;

/**
 * Exceptions thrown from the DIST Command Entity Service should wrap this exception. Provides error messages and reason codes to better describe the failure.<br>
 * <br>
 */
public class CommandEntityServiceException
	extends SvlServiceException
{

	   /******************************************************************************
                          		      Reason Codes
       ******************************************************************************/

	/**
	 * The error code indicating that the maximum number of report directories has been reached
	 */
	public static final int MAX_REPORT_DIRECTORIES_REACHED = 1;

	/**
	 * The error code indicating that the report directory could not be created
	 */
	public static final int REPORT_DIRECTORY_CREATION_FAILED = 2;



	   /******************************************************************************
                                          Constants
       ******************************************************************************/

	/**
	 * The error message indicating that the maximum number of report directories has been reached
	 */
	public static final String MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG = "Maximum report directories reached.";

	/**
	 * The error message indicating that the report directory could not be created
	 */
	public static final String REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG = "Report directory could not be created";

	/**
	 * Construct a CommandEntityServiceException
	 * @param msg - The error message associated with the exception
	 * @param cause - The cause of the exception
	 * @param reasonCode - The reason code associated with the error
	 */
	public CommandEntityServiceException(String msg,
            				             Exception cause,
            				             int reasonCode)
	{
		// The cause goes to the superclass constructor so callers can still reach the underlying
		// failure. The reason code is set separately afterwards.
		super(msg, cause);
		// Callers pass MAX_REPORT_DIRECTORIES_REACHED or REPORT_DIRECTORY_CREATION_FAILED here.
		// The value is stored as given, with no range check.
		super.setReason(reasonCode);
	}

}
