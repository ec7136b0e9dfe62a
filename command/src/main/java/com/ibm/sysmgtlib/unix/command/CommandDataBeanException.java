package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;

/**
 * <code>CommandDataBeanException</code> extends 
 * <code>SvlServiceException</code>
 * <P>
 * 
 */
public class CommandDataBeanException extends SvlServiceException
{
  /**
   * Class Constructor.
   **/
  public CommandDataBeanException(String pMessage, Exception pE, int pReasonCode)
  {
    // The message and the cause go to SvlServiceException. The reason code is set separately
    // because the superclass constructor takes no reason.
    super(pMessage, pE);	
    // pReasonCode should be one of the constants below, which run from 1 to 21. Each code has a
    // matching _ERROR_MSG string holding its fixed English text.
    super.setReason(pReasonCode);
  }

  // ------------- Static Exception Types ----------------------------------
  /**
   * Reason Code: Save Command Failed.
   **/
  public final static int COMMAND_SAVE_FAILED = 1;
  /**
   * Error message COMMAND_SAVE_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_SAVE_FAILED_ERROR_MSG = 
  	"Save Command Failed.";

  /**
   * Reason Code: Overwrite Command Failed.
   **/
  public final static int COMMAND_OVERWRITE_FAILED = 2;
  /**
   * Error message COMMAND_OVERWRITE_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_OVERWRITE_FAILED_ERROR_MSG = 
  	"Overwrite Command Failed.";

  /**
   * Reason Code: Delete Command Failed.
   **/
  public final static int COMMAND_DELETE_FAILED = 3;
  /**
   * Error message COMMAND_DELETE_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_DELETE_FAILED_ERROR_MSG = 
  	"Delete Command Failed.";

  /**
   * Reason Code: Loading Commands Failed.
   **/
  public final static int COMMAND_LOADING_COMMANDS_FAILED = 4;
  /**
   * Error message COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG = 
  	"Loading Commands Failed.";

  /**
   * Reason Code: Loading Command Failed.
   **/
  public final static int COMMAND_LOADING_COMMAND_FAILED = 5;
  /**
   * Error message COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG = 
  	"Loading Command Failed.";
  
  /**
   * Reason Code: Save Script Failed.
   **/
  public final static int COMMAND_SAVE_SCRIPT_FAILED = 6; 
  /**
   * Error message COMMAND_SAVE_SCRIPT_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_SAVE_SCRIPT_FAILED_ERROR_MSG = 
  	"Save Script Failed.";

  /**
   * Reason Code: Overwrite Script Failed.
   **/
  public final static int COMMAND_OVERWRITE_SCRIPT_FAILED = 7;
  /**
   * Error message COMMAND_OVERWRITE_SCRIPT_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_OVERWRITE_SCRIPT_FAILED_ERROR_MSG = 
  	"Overwrite Script Failed.";

  /**
   * Reason Code: Delete Script Failed.
   **/
  public final static int COMMAND_DELETE_SCRIPT_FAILED = 8;
  /**
   * Error message COMMAND_DELETE_SCRIPT_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_DELETE_SCRIPT_FAILED_ERROR_MSG = 
  	"Delete Script Failed.";

  /**
   * Reason Code: Command Exists Save Failed.
   **/
  public final static int COMMAND_EXISTS_SAVE_FAILED = 9; 
  /**
   * Error message COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG = 
  	"Command Exists Save Failed.";
  
  /**
   * Reason Code: Command Script Exists Failed.
   **/
  public final static int COMMAND_SCRIPT_EXISTS_FAILED = 10;
  /**
   * Error message COMMAND_SCRIPT_EXISTS_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_SCRIPT_EXISTS_FAILED_ERROR_MSG = 
  	"Command Script Exists Failed";
  
  /**
   * Reason Code: Command Execution Failed.
   **/ 
  public final static int COMMAND_EXECUTION_FAILED = 11;
  /**
   * Error message COMMAND_EXECUTION_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_EXECUTION_FAILED_ERROR_MSG =
  	"Command Execution Failed";
 
  /**
   * Reason Code: Command Execution Setup Failed.
   **/
  public final static int COMMAND_EXECUTION_SETUP_FAILED = 12; 
  /**
   * Error message COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG =
  	"Command Execution Setup Failed";
  
  /**
   * Reason Code: Command Not Found.
   **/ 
  public final static int COMMAND_NOT_FOUND = 13;
  /**
   * Error message COMMAND_NOT_FOUND_ERROR_MSG.
   **/
  public final static String COMMAND_NOT_FOUND_ERROR_MSG =
  	"Command Not Found";
  
  /**
   * Reason Code: Maximum Report Directories Reached.
   **/ 
  public final static int MAX_REPORT_DIRECTORIES_REACHED = 14;
  /**
   * Error message MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG.
   **/
  public final static String MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG =
  	"Maximum report directories reached.";
  
  /**
   * Reason Code: Report Directory Creation Failed.
   **/
  public final static int REPORT_DIRECTORY_CREATION_FAILED = 15;
  /**
   * Error message REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG.
   **/
  public final static String REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG =
  	"Report directory could not be created";
  
  /**
   * Reason Code: Command Runtime Exception.
   **/
  public final static int COMMAND_RUNTIME_EXCEPTION = 16;
  /**
   * Error message COMMAND_RUNTIME_EXCEPTION_ERROR_MSG.
   **/
  public final static String COMMAND_RUNTIME_EXCEPTION_ERROR_MSG =
  	"Command runtime exception";
  
  /**
   * Reason Code: Command Stop Process Failed.
   **/
  public final static int COMMAND_STOP_PROCESS_FAILED = 17;
  /**
   * Error message COMMAND_STOP_PROCESS_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_STOP_PROCESS_FAILED_ERROR_MSG =
  	"Command stop process failed";
  
  /**
   * Reason Code: User-Invoked Stop Process Failed.
   **/
  public final static int COMMAND_USER_INVOKED_STOP_PROCESS_FAILED = 18;
  /**
   * Error message COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG.
   **/
  public final static String COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG =
  	"User-invoked stop process failed";
  
  /**
   * Reason 19 is raised when a feedback listener throws. Like the others, it is paired with the
   * message constant that follows. The codes are plain ints, so a new code must not reuse a number
   * that is already taken, or callers comparing reasons could not tell the two failures apart.
   */
  public final static int EXCEPTION_IN_FEEDBACK_LISTENER = 19;
  /**
   * The message strings are not localised, unlike the framework messages from CommonMessages, so
   * they are meant for logs and exception text as given.
   */
  public final static String EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG =
  	"An exception occurred while invoking a feedback listener";

	/**
	 * Reason Code: A command entity service exception has occurred.
	 **/
	public final static int COMMAND_ENTITY_EXCEPTION = 20;
	/**
	 * Error message COMMAND_ENTITY_EXCEPTION_ERROR_MSG.
	 **/
	public final static String COMMAND_ENTITY_EXCEPTION_ERROR_MSG =
		"A command entity service exception has occurred.";
		
	/**
	 * Reason Code: An error occurred while trying to retrieve host output.
	 **/
	public final static int OUTPUT_REQUEST_EXCEPTION = 21;
	/**
	 * Error message OUTPUT_REQUEST_EXCEPTION_ERROR_MSG.
	 **/
	public final static String OUTPUT_REQUEST_EXCEPTION_ERROR_MSG =
		"An error occurred while trying to retrieve host output.";
	  	
} // CommandDataBeanException
