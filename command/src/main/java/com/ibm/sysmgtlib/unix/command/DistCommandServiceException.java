/*
 * Exception type for the distributed command service that carries an int reason code beside its
 * message and cause. Each failure kind has an int code constant, followed by a message constant
 * read from CommandServiceBundle, so a thrower can pass both to the single constructor. The
 * constructor hands the message and cause to SvlServiceException and then stores the code through
 * the inherited setReason. Names it shares with ResultsDataBeanException carry the same numbers
 * there.
 */
package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;

/**
 * This class is a subclass of <code>SvlServiceException</code> that models a
 * <code>SvlServiceException</code> that would be thrown by an object that is
 * implementing a service for executing distributed commands.
 */
public class DistCommandServiceException extends SvlServiceException
{

    /**
     * Codes run from 1 to 32 with gaps: 6 to 8, 10, 14 and 15 are not used in this class, though
     * ResultsDataBeanException defines them.
     */
    public static final int COMMAND_SAVE_FAILED = 1;

    /**
     * This message is not a compile-time constant. Its bundle getter runs once, when the class is
     * initialized, and the string returned then is kept for as long as the class stays loaded. If
     * any getter here throws, class initialization fails and no instance can be built.
     */
    public static final String COMMAND_SAVE_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_SAVE_FAILED_ERROR_MSG();

    public static final int COMMAND_OVERWRITE_FAILED = 2;

    public static final String COMMAND_OVERWRITE_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_OVERWRITE_FAILED_ERROR_MSG();

    public static final int COMMAND_DELETE_FAILED = 3;

    public static final String COMMAND_DELETE_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_DELETE_FAILED_ERROR_MSG();

    public static final int COMMAND_LOADING_COMMANDS_FAILED = 4;

    public static final String COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG();

    public static final int COMMAND_LOADING_COMMAND_FAILED = 5;

    public static final String COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_LOADING_COMMAND_FAILED_ERROR_MSG();

    /**
     * Code 9 follows 5 directly here; codes 6 to 8 exist only in ResultsDataBeanException.
     */
    public static final int COMMAND_EXISTS_SAVE_FAILED = 9;

    public static final String COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_EXISTS_SAVE_FAILED_ERROR_MSG();

    public static final int COMMAND_EXECUTION_FAILED = 11;

    public static final String COMMAND_EXECUTION_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_EXECUTION_FAILED_ERROR_MSG();

    public static final int COMMAND_EXECUTION_SETUP_FAILED = 12;

    public static final String COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG();

    public static final int COMMAND_NOT_FOUND = 13;

    public static final String COMMAND_NOT_FOUND_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_NOT_FOUND_ERROR_MSG();

    /**
     * Code 16 follows 13 here; codes 14 and 15 exist only in ResultsDataBeanException.
     */
    public static final int COMMAND_RUNTIME_EXCEPTION = 16;

    public static final String COMMAND_RUNTIME_EXCEPTION_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_RUNTIME_EXCEPTION_ERROR_MSG();

    public static final int COMMAND_STOP_PROCESS_FAILED = 17;

    public static final String COMMAND_STOP_PROCESS_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_STOP_PROCESS_FAILED_ERROR_MSG();

    public static final int COMMAND_USER_INVOKED_STOP_PROCESS_FAILED = 18;

    public static final String COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG();

    public static final int EXCEPTION_IN_FEEDBACK_LISTENER = 19;

    public static final String EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG = CommandServiceBundle
            .getEXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG();

    public static final int COMMAND_ENTITY_EXCEPTION = 20;

    public static final String COMMAND_ENTITY_EXCEPTION_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_ENTITY_EXCEPTION_ERROR_MSG();

    public static final int OUTPUT_REQUEST_EXCEPTION = 21;

    public static final String OUTPUT_REQUEST_EXCEPTION_ERROR_MSG = CommandServiceBundle
            .getOUTPUT_REQUEST_EXCEPTION_ERROR_MSG();

    public static final int COMMAND_PARSER_ERROR = 21;

    public static final String COMMAND_PARSER_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_PARSER_ERROR_MSG();

    /**
     * Codes 22 and above have no counterpart in ResultsDataBeanException, whose codes stop at 21.
     */
    public static final int RESULTS_LOADING_FAILED_ERROR = 22;

    public static final String RESULTS_LOADING_FAILED_ERROR_MSG = CommandServiceBundle
            .getRESULTS_LOADING_FAILED_ERROR_MSG();

    public static final int RESULT_LOADING_FAILED_ERROR = 23;

    public static final String RESULT_LOADING_FAILED_ERROR_MSG = CommandServiceBundle
            .getRESULT_LOADING_FAILED_ERROR_MSG();

    public static final int RESULTS_DELETE_FAILED_ERROR = 24;

    public static final String RESULTS_DELETE_FAILED_ERROR_MSG = CommandServiceBundle
            .getRESULTS_DELETE_FAILED_ERROR_MSG();

    public static final int RESULTS_NOT_FOUND = 25;

    /**
     * The field name has a double underscore but its getter does not, so callers must use this
     * exact spelling.
     */
    public static final String RESULTS__NOT_FOUND_ERROR_MSG = CommandServiceBundle
            .getRESULTS_NOT_FOUND_ERROR_MSG();

    public static final int PARSER_LOADING_FAILED_ERROR = 26;

    public static final String PARSER_LOADING_FAILED_ERROR_MSG = CommandServiceBundle
            .getPARSER_LOADING_FAILED_ERROR_MSG();

    public static final int PARSER_FILE_NOT_FOUND = 27;

    public static final String PARSER_FILE_NOT_FOUND_ERROR_MSG = CommandServiceBundle
            .getPARSER_FILE_NOT_FOUND_ERROR_MSG();

    public static final int PARSER_SAVING_FAILED_ERROR = 28;

    public static final String PARSER_SAVING_FAILED_ERROR_MSG = CommandServiceBundle
            .getPARSER_SAVING_FAILED_ERROR_MSG();

    public static final int COMMAND_PERM_FAILED_ERROR = 29;

    public static final String COMMAND_PERM_FAILED_ERROR_MSG = CommandServiceBundle
            .getCOMMAND_PERM_FAILED_ERROR_MSG();
    
    public static final int SCRIPT_GENERATION_FAILED = 30;

    public static final String SCRIPT_GENERATION_FAILED_ERROR_MSG = CommandServiceBundle
            .getSCRIPT_GENERATION_FAILED_ERROR_MSG();
    
    public static final int SCRIPT_DELETE_FAILED = 31;

    public static final String SCRIPT_DELETE_FAILED_ERROR_MSG = CommandServiceBundle
            .getSCRIPT_DELETE_FAILED_ERROR_MSG();
    
    public static final int RESOLVING_TARGETS_FAILED = 32;

    public static final String RESOLVING_TARGETS_FAILED_ERROR_MSG = CommandServiceBundle
            .getRESOLVING_TARGETS_FAILED_ERROR_MSG();
    
    
    /**
     * Constructor
     * @param pMessage <code>String</code>
     * @param pE <code>Exception</code>
     * @param pReasonCode <code>int</code>
     */
    public DistCommandServiceException(String pMessage, Exception pE,
            int pReasonCode)
    {
        // The message and cause go to SvlServiceException unchanged. pReasonCode is not checked
        // against the constants above, so any int is accepted, including one that no constant
        // names.
        super(pMessage, pE);
        // Java requires the super call to come first, so the reason can only be stored afterwards,
        // through the inherited setter.
        super.setReason(pReasonCode);
    }

}
