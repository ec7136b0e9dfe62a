/*
 * Exception for results and command execution failures that carries an int reason code beside its
 * message and cause. Its codes run from 1 to 21 without gaps, and each is followed by a fixed
 * English message literal. The constructor passes the message and cause to SvlServiceException,
 * then stores the code through setReason. Names it shares with DistCommandServiceException carry
 * the same numbers, while codes 6 to 8, 10, 14 and 15 appear only here.
 */
package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;

/**
 * This class defines an exception that would be thrown by an object operating
 * on a <code>ResultsDataBean</code>, executing distributed commands, or
 * providing the distributed command service, data services.
 * <p>
 * @see ResultsDataBean
 * @see DistCommandServiceException
 */
public class ResultsDataBeanException extends SvlServiceException
{

    public static final int COMMAND_SAVE_FAILED = 1;

    /**
     * These message literals are compile-time constants, so they are copied into the code that
     * uses them, and changing one needs a recompile of those users. DistCommandServiceException,
     * by contrast, reads its messages from CommandServiceBundle at run time.
     */
    public static final String COMMAND_SAVE_FAILED_ERROR_MSG = "Save Command Failed.";

    public static final int COMMAND_OVERWRITE_FAILED = 2;

    public static final String COMMAND_OVERWRITE_FAILED_ERROR_MSG = "Overwrite Command Failed.";

    public static final int COMMAND_DELETE_FAILED = 3;

    public static final String COMMAND_DELETE_FAILED_ERROR_MSG = "Delete Command Failed.";

    public static final int COMMAND_LOADING_COMMANDS_FAILED = 4;

    public static final String COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG = "Loading Commands Failed.";

    public static final int COMMAND_LOADING_COMMAND_FAILED = 5;

    public static final String COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG = "Loading Command Failed.";

    public static final int COMMAND_SAVE_SCRIPT_FAILED = 6;

    public static final String COMMAND_SAVE_SCRIPT_FAILED_ERROR_MSG = "Save Script Failed.";

    public static final int COMMAND_OVERWRITE_SCRIPT_FAILED = 7;

    public static final String COMMAND_OVERWRITE_SCRIPT_FAILED_ERROR_MSG = "Overwrite Script Failed.";

    public static final int COMMAND_DELETE_SCRIPT_FAILED = 8;

    public static final String COMMAND_DELETE_SCRIPT_FAILED_ERROR_MSG = "Delete Script Failed.";

    public static final int COMMAND_EXISTS_SAVE_FAILED = 9;

    public static final String COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG = "Command Exists Save Failed.";

    public static final int COMMAND_SCRIPT_EXISTS_FAILED = 10;

    public static final String COMMAND_SCRIPT_EXISTS_FAILED_ERROR_MSG = "Command Script Exists Failed";

    public static final int COMMAND_EXECUTION_FAILED = 11;

    public static final String COMMAND_EXECUTION_FAILED_ERROR_MSG = "Command Execution Failed";

    public static final int COMMAND_EXECUTION_SETUP_FAILED = 12;

    public static final String COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG = "Command Execution Setup Failed";

    public static final int COMMAND_NOT_FOUND = 13;

    public static final String COMMAND_NOT_FOUND_ERROR_MSG = "Command Not Found";

    public static final int MAX_REPORT_DIRECTORIES_REACHED = 14;

    public static final String MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG = "Maximum report directories reached.";

    public static final int REPORT_DIRECTORY_CREATION_FAILED = 15;

    public static final String REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG = "Report directory could not be created";

    public static final int COMMAND_RUNTIME_EXCEPTION = 16;

    public static final String COMMAND_RUNTIME_EXCEPTION_ERROR_MSG = "Command runtime exception";

    public static final int COMMAND_STOP_PROCESS_FAILED = 17;

    public static final String COMMAND_STOP_PROCESS_FAILED_ERROR_MSG = "Command stop process failed";

    public static final int COMMAND_USER_INVOKED_STOP_PROCESS_FAILED = 18;

    public static final String COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG = "User-invoked stop process failed";

    public static final int EXCEPTION_IN_FEEDBACK_LISTENER = 19;

    public static final String EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG = "An exception occurred while invoking a feedback listener";

    public static final int COMMAND_ENTITY_EXCEPTION = 20;

    public static final String COMMAND_ENTITY_EXCEPTION_ERROR_MSG = "A command entity service exception has occurred.";

    /**
     * 21 is the highest code in this class; DistCommandServiceException goes on from 22.
     */
    public static final int OUTPUT_REQUEST_EXCEPTION = 21;

    public static final String OUTPUT_REQUEST_EXCEPTION_ERROR_MSG = "An error occurred while trying to retrieve host output.";

    /**
     * Constructor
     * @param pMessage <code>String</code>
     * @param pE <code>Exception</code>
     * @param pReasonCode <code>int</code>
     */
    public ResultsDataBeanException(String pMessage, Exception pE, int pReasonCode)
    {
        // The message and cause pass through unchanged, and any int is accepted as the reason,
        // even one that no constant here names.
        super(pMessage, pE);
        // A Java constructor must call super first, so the reason is stored afterwards, through
        // the inherited setter.
        super.setReason(pReasonCode);
    }

}
