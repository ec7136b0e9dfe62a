/*
 * Supplies the English message texts of the command, results and script-generation parts of the
 * program, keyed by string constants, and resolves them through a per-locale cache of resource
 * bundles. Callers use either the static per-key getters or getMessage directly. Each getter
 * passes its key to getMessage(String), which asks loadBundle for the default-locale bundle and
 * reads the key from it. loadBundle first looks for a bundle under the class name plus "Mri" and
 * falls back to this class, whose getContents hands the built-in key/text table to
 * ListResourceBundle. The chosen bundle is kept in a static map shared by all callers, so later
 * lookups for that locale reuse it.
 */
package com.ibm.sysmgtlib.unix.command;

import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Acts as the fallback bundle. When ResourceBundle.getBundle resolves myClassName, it instantiates
 * this class through the implicit public no-argument constructor, and ListResourceBundle then
 * builds its lookup from the pairs getContents returns. Declaring a constructor with parameters
 * and no no-argument one would stop getBundle from creating it.
 */
public class CommandServiceBundle extends ListResourceBundle {

    /**
     * Base name for the fallback lookup in loadBundle. It must match this class's package and name
     * exactly, or getBundle cannot find the class and throws MissingResourceException, which
     * loadBundle does not catch.
     */
    public static final String myClassName = "com.ibm.sysmgtlib.unix.command.CommandServiceBundle";
    /**
     * Base name for the preferred lookup, giving
     * "com.ibm.sysmgtlib.unix.command.CommandServiceBundleMri". getBundle searches for a class or
     * a properties file under this name and its locale variants. If one is found, it replaces this
     * class's table for that locale, because its parents are other Mri variants, not this class.
     * So every key a caller asks for must exist there, or getString throws.
     */
    public static final String myPropertiesName = myClassName + "Mri";
    
    /**
     * Cache from Locale to resolved bundle, shared by every caller of the static methods. The null
     * key holds the bundle resolved for the JVM default locale at the first null-locale lookup,
     * and a later change of the default locale does not replace it. The map is raw, so entries are
     * cast back to ResourceBundle when read.
     */
    public static HashMap localeResourceBundles = new HashMap();
    
    /** Command Service messages */
    public static final String COMMAND_SERVICE_NAME = "COMMAND_SERVICE_NAME";
    /**
     * Each key constant's value is identical to its name. A key appears once as a row in _contents
     * and once in its getter, so adding or renaming a message means changing the constant, the
     * table row and the getter together, plus any Mri bundle.
     */
    public static final String COMMAND_SERVICE_DESCRIPTION = "COMMAND_SERVICE_DESCRIPTION";
    public static final String COMMAND_COULD_NOT_EXECUTE_COMMAND = "COMMAND_COULD_NOT_EXECUTE_COMMAND";
    /**
     * The text stored for this key contains a {0} placeholder. getMessage returns it unformatted,
     * so the caller must substitute the argument itself, for example with
     * java.text.MessageFormat.format(text, arg).
     */
    public static final String COMMAND_FILE_CHMOD_FAILED = "COMMAND_FILE_CHMOD_FAILED";
    public static final String COMMAND_UNSPECIFIED = "COMMAND_UNSPECIFIED";
    public static final String COMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED = "COMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED";

    /**
     * These four keys hold progress texts rather than errors. The table pairs
     * INITIALIZATION_COMPLETED with "Resolving host names...", so the text names the step that
     * begins next, not the one just finished.
     */
    public static final String COMMAND_TEXT_STATUS_EXECUTION_STOPPED = "COMMAND_TEXT_STATUS_EXECUTION_STOPPED";
    public static final String COMMAND_TEXT_STATUS_INITIALIZATION_COMPLETED = "COMMAND_TEXT_STATUS_INITIALIZATION_COMPLETED";
    public static final String COMMAND_TEXT_STATUS_VERIFYING_HOSTS = "COMMAND_TEXT_STATUS_VERIFYING_HOSTS";
    public static final String COMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED = "COMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED";

    /**
     * These error keys map to short English titles such as "Save Command Failed."; only
     * COMMAND_FILE_CHMOD_FAILED in this section takes an argument.
     */
    public static final String COMMAND_SAVE_FAILED_ERROR_MSG = "COMMAND_SAVE_FAILED_ERROR_MSG";
    public static final String COMMAND_OVERWRITE_FAILED_ERROR_MSG = "COMMAND_OVERWRITE_FAILED_ERROR_MSG";
    public static final String COMMAND_DELETE_FAILED_ERROR_MSG = "COMMAND_DELETE_FAILED_ERROR_MSG";
    public static final String COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG = "COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG";
    public static final String COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG = "COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG";
    public static final String COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG = "COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG";
    public static final String COMMAND_EXECUTION_FAILED_ERROR_MSG = "COMMAND_EXECUTION_FAILED_ERROR_MSG";
    public static final String COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG = "COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG";
    public static final String COMMAND_NOT_FOUND_ERROR_MSG = "COMMAND_NOT_FOUND_ERROR_MSG";
    public static final String COMMAND_RUNTIME_EXCEPTION_ERROR_MSG = "COMMAND_RUNTIME_EXCEPTION_ERROR_MSG";

    public static final String COMMAND_PERM_FAILED_ERROR_MSG = "COMMAND_PERM_FAILED_ERROR_MSG";
    public static final String COMMAND_STOP_PROCESS_FAILED_ERROR_MSG = "COMMAND_STOP_PROCESS_FAILED_ERROR_MSG";
    public static final String COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG = "COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG";
    public static final String COMMAND_ENTITY_EXCEPTION_ERROR_MSG = "COMMAND_ENTITY_EXCEPTION_ERROR_MSG";
    /**
     * These four keys sit in the command service section of both the constants and the table,
     * though their texts concern report directories, feedback listeners and host output.
     */
    public static final String MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG = "MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG";
    public static final String REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG = "REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG";
    public static final String EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG = "EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG";
    public static final String OUTPUT_REQUEST_EXCEPTION_ERROR_MSG = "OUTPUT_REQUEST_EXCEPTION_ERROR_MSG";
    public static final String COMMAND_PARSER_ERROR_MSG = "COMMAND_PARSER_ERROR_MSG";
    
    /** Results Entity/Service messages */
    public static final String RESULTS_BASIC_INFO_CONTEXT_DESC = "RESULTS_BASIC_INFO_CONTEXT_DESC";
    /**
     * The two CONTEXT_DESC keys describe property sets, one for basic execution info and one for
     * all result properties, rather than being error texts.
     */
    public static final String RESULTS_ALL_CONTEXT_DESC = "RESULTS_ALL_CONTEXT_DESC";
    public static final String RESULTS_SERVICE_NAME = "RESULTS_SERVICE_NAME";
    public static final String RESULTS_SERVICE_DESCRIPTION = "RESULTS_SERVICE_DESCRIPTION";
    public static final String RESULTS_LOADING_FAILED_ERROR_MSG = "RESULTS_LOADING_FAILED_ERROR_MSG";
    /**
     * RESULT_LOADING_FAILED (singular) and RESULTS_LOADING_FAILED (plural) are distinct keys with
     * distinct texts, "Result" versus "Results"; using the wrong one raises no error.
     */
    public static final String RESULT_LOADING_FAILED_ERROR_MSG = "RESULT_LOADING_FAILED_ERROR_MSG";
    public static final String RESULTS_DELETE_FAILED_ERROR_MSG = "RESULTS_DELETE_FAILED_ERROR_MSG";
    public static final String RESULTS_NOT_FOUND_ERROR_MSG = "RESULTS_NOT_FOUND_ERROR_MSG";
    public static final String PARSER_LOADING_FAILED_ERROR_MSG = "PARSER_LOADING_FAILED_ERROR_MSG";
    public static final String PARSER_FILE_NOT_FOUND_ERROR_MSG = "PARSER_FILE_NOT_FOUND_ERROR_MSG";
    public static final String PARSER_SAVING_FAILED_ERROR_MSG = "PARSER_SAVING_FAILED_ERROR_MSG";
    public static final String REPORT_LOCATION = "REPORT_LOCATION";
    public static final String NO_REPORT_CREATED = "NO_REPORT_CREATED";

    /** Commands Entity/Service messages */
    public static final String COMMAND_INFO_CONTEXT_DESC = "COMMAND_INFO_CONTEXT_DESC";
    /**
     * The context-description keys below come in task/target pairs for each of CSM, Director, NIM
     * and DSH, after the two generic command descriptions.
     */
    public static final String COMMAND_CONTEXT_DESC = "COMMAND_CONTEXT_DESC";
    public static final String CSM_COMMAND_TASK_CONTEXT_DESC = "CSM_COMMAND_TASK_CONTEXT_DESC";
    public static final String CSM_COMMAND_TARGET_CONTEXT_DESC = "CSM_COMMAND_TARGET_CONTEXT_DESC";
    public static final String DIRECTOR_COMMAND_TASK_CONTEXT_DESC = "DIRECTOR_COMMAND_TASK_CONTEXT_DESC";
    public static final String DIRECTOR_COMMAND_TARGET_CONTEXT_DESC = "DIRECTOR_COMMAND_TARGET_CONTEXT_DESC";
    public static final String NIM_COMMAND_TASK_CONTEXT_DESC = "NIM_COMMAND_TASK_CONTEXT_DESC";
    public static final String NIM_COMMAND_TARGET_CONTEXT_DESC = "NIM_COMMAND_TARGET_CONTEXT_DESC";
    public static final String DSH_COMMAND_TASK_CONTEXT_DESC = "DSH_COMMAND_TASK_CONTEXT_DESC";
    public static final String DSH_COMMAND_TARGET_CONTEXT_DESC = "DSH_COMMAND_TARGET_CONTEXT_DESC";
    /**
     * These three error keys cover script generation, script deletion and target resolution for a
     * command. Their texts are full sentences, with no placeholders.
     */
    public static final String SCRIPT_GENERATION_FAILED_ERROR_MSG = "SCRIPT_GENERATION_FAILED_ERROR_MSG";
    public static final String SCRIPT_DELETE_FAILED_ERROR_MSG = "SCRIPT_DELETE_FAILED_ERROR_MSG";
    public static final String RESOLVING_TARGETS_FAILED_ERROR_MSG = "RESOLVING_TARGETS_FAILED_ERROR_MSG";
    
    /** ScriptGenerator messages */
    public static final String SCRIPT_GENERATOR_COMMAND_MSG = "SCRIPT_GENERATOR_COMMAND_MSG";
    /**
     * The ScriptGenerator keys hold a banner line, a "Command:" header, then a triple per target
     * kind ("run on all", a bare heading, "none"), and finally a yes/no prompt.
     */
    public static final String SCRIPT_GENERATOR_COMMAND_HEADER_MSG = "SCRIPT_GENERATOR_COMMAND_HEADER_MSG";
    /**
     * Within each triple the texts share a prefix, such as "DSH targets:". Only the bare-heading
     * variant ends at the colon, while the "Run on all" and "none" variants carry their own
     * completion.
     */
    public static final String SCRIPT_GENERATOR_DSH_RUN_ON_ALL_TARGETS_MSG = "SCRIPT_GENERATOR_DSH_RUN_ON_ALL_TARGETS_MSG";
    public static final String SCRIPT_GENERATOR_DSH_TARGETS_MSG = "SCRIPT_GENERATOR_DSH_TARGETS_MSG";
    public static final String SCRIPT_GENERATOR_DSH_NO_TARGETS_MSG = "SCRIPT_GENERATOR_DSH_NO_TARGETS_MSG";
    public static final String SCRIPT_GENERATOR_DSH_GROUPS_MSG = "SCRIPT_GENERATOR_DSH_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_DSH_NO_GROUPS_MSG = "SCRIPT_GENERATOR_DSH_NO_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_CSM_RUN_ON_ALL_NODES_MSG = "SCRIPT_GENERATOR_CSM_RUN_ON_ALL_NODES_MSG";
    public static final String SCRIPT_GENERATOR_CSM_NODES_MSG = "SCRIPT_GENERATOR_CSM_NODES_MSG";
    public static final String SCRIPT_GENERATOR_CSM_NO_NODES_MSG = "SCRIPT_GENERATOR_CSM_NO_NODES_MSG";
    public static final String SCRIPT_GENERATOR_CSM_NODE_GROUPS_MSG = "SCRIPT_GENERATOR_CSM_NODE_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_CSM_NO_NODE_GROUPS_MSG = "SCRIPT_GENERATOR_CSM_NO_NODE_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_CSM_RUN_ON_ALL_DEVICES_MSG = "SCRIPT_GENERATOR_CSM_RUN_ON_ALL_DEVICES_MSG";
    public static final String SCRIPT_GENERATOR_CSM_DEVICES_MSG = "SCRIPT_GENERATOR_CSM_DEVICES_MSG";
    public static final String SCRIPT_GENERATOR_CSM_NO_DEVICES_MSG = "SCRIPT_GENERATOR_CSM_NO_DEVICES_MSG";
    public static final String SCRIPT_GENERATOR_CSM_DEVICE_GROUPS_MSG = "SCRIPT_GENERATOR_CSM_DEVICE_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_CSM_NO_DEVICE_GROUPS_MSG = "SCRIPT_GENERATOR_CSM_NO_DEVICE_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_DIRECTOR_RUN_ON_ALL_SYSTEMS_MSG = "SCRIPT_GENERATOR_DIRECTOR_RUN_ON_ALL_SYSTEMS_MSG";
    public static final String SCRIPT_GENERATOR_DIRECTOR_SYSTEMS_MSG = "SCRIPT_GENERATOR_DIRECTOR_SYSTEMS_MSG";
    public static final String SCRIPT_GENERATOR_DIRECTOR_NO_SYSTEMS_MSG = "SCRIPT_GENERATOR_DIRECTOR_NO_SYSTEMS_MSG";
    public static final String SCRIPT_GENERATOR_DIRECTOR_GROUPS_MSG = "SCRIPT_GENERATOR_DIRECTOR_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_DIRECTOR_NO_GROUPS_MSG = "SCRIPT_GENERATOR_DIRECTOR_NO_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_NIM_RUN_ON_ALL_HOSTS_MSG = "SCRIPT_GENERATOR_NIM_RUN_ON_ALL_HOSTS_MSG";
    public static final String SCRIPT_GENERATOR_NIM_HOSTS_MSG = "SCRIPT_GENERATOR_NIM_HOSTS_MSG";
    public static final String SCRIPT_GENERATOR_NIM_NO_HOSTS_MSG = "SCRIPT_GENERATOR_NIM_NO_HOSTS_MSG";
    public static final String SCRIPT_GENERATOR_NIM_GROUPS_MSG = "SCRIPT_GENERATOR_NIM_GROUPS_MSG";
    public static final String SCRIPT_GENERATOR_NIM_NO_GROUPS_MSG = "SCRIPT_GENERATOR_NIM_NO_GROUPS_MSG";
    /**
     * The prompt text ends with "(y/n)?:" and has no trailing space or newline.
     */
    public static final String SCRIPT_GENERATOR_DO_YOU_WISH_TO_CONTINUE_MSG = "SCRIPT_GENERATOR_DO_YOU_WISH_TO_CONTINUE_MSG";
    
    /** Command Service messages */
    public static final String getCOMMAND_SERVICE_NAME()
    { return getMessage(COMMAND_SERVICE_NAME); }
    
    /**
     * Like each getter in this class, this one resolves through getMessage(String), and so through
     * the null-locale cache entry. A caller needing a specific locale must call getMessage(Locale,
     * String) with the key constant instead.
     */
    public static final String getCOMMAND_SERVICE_DESCRIPTION()
    { return getMessage(COMMAND_SERVICE_DESCRIPTION); }
    
    public static final String getCOMMAND_COULD_NOT_EXECUTE_COMMAND()
    { return getMessage(COMMAND_COULD_NOT_EXECUTE_COMMAND); }
    
    /**
     * Returns the pattern with {0} still in it; see the placeholder note on the key constant.
     */
    public static final String getCOMMAND_FILE_CHMOD_FAILED()
    { return getMessage(COMMAND_FILE_CHMOD_FAILED); }

    public static final String getCOMMAND_UNSPECIFIED()
    { return getMessage(COMMAND_UNSPECIFIED); }

    /**
     * This getter returns the longest text in the table, a full sentence stating that nothing ran
     * remotely and nothing was reported or logged.
     */
    public static final String getCOMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED()
    { return getMessage(COMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED); }

    /**
     * The four status getters follow the same default-locale path. Each call after the first is a
     * map hit plus a getString lookup.
     */
    public static final String getCOMMAND_TEXT_STATUS_EXECUTION_STOPPED()
    { return getMessage(COMMAND_TEXT_STATUS_EXECUTION_STOPPED); }

    public static final String getCOMMAND_TEXT_STATUS_INITIALIZATION_COMPLETED()
    { return getMessage(COMMAND_TEXT_STATUS_INITIALIZATION_COMPLETED); }

    public static final String getCOMMAND_TEXT_STATUS_VERIFYING_HOSTS()
    { return getMessage(COMMAND_TEXT_STATUS_VERIFYING_HOSTS); }

    public static final String getCOMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED()
    { return getMessage(COMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED); }

    public static final String getCOMMAND_SAVE_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_SAVE_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_OVERWRITE_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_OVERWRITE_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_DELETE_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_DELETE_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_LOADING_COMMAND_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_EXISTS_SAVE_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_EXECUTION_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_EXECUTION_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_NOT_FOUND_ERROR_MSG()
    { return getMessage(COMMAND_NOT_FOUND_ERROR_MSG); }

    public static final String getCOMMAND_RUNTIME_EXCEPTION_ERROR_MSG()
    { return getMessage(COMMAND_RUNTIME_EXCEPTION_ERROR_MSG); }

    public static final String getCOMMAND_PERM_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_PERM_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_STOP_PROCESS_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_STOP_PROCESS_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG()
    { return getMessage(COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG); }

    public static final String getCOMMAND_ENTITY_EXCEPTION_ERROR_MSG()
    { return getMessage(COMMAND_ENTITY_EXCEPTION_ERROR_MSG); }

    /**
     * Getters here and below map one-to-one to the keys. A getter whose key is missing from the
     * resolved bundle throws MissingResourceException at call time, not at class load.
     */
    public static final String getMAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG()
    { return getMessage(MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG); }

    public static final String getREPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG()
    { return getMessage(REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG); }

    public static final String getEXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG()
    { return getMessage(EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG); }

    public static final String getOUTPUT_REQUEST_EXCEPTION_ERROR_MSG()
    { return getMessage(OUTPUT_REQUEST_EXCEPTION_ERROR_MSG); }

    public static final String getCOMMAND_PARSER_ERROR_MSG()
    { return getMessage(COMMAND_PARSER_ERROR_MSG); }

    /** Results Entity messages */
    public static final String getRESULTS_BASIC_INFO_CONTEXT_DESC()
    { return getMessage(RESULTS_BASIC_INFO_CONTEXT_DESC); }

    /**
     * Results getters. Both CONTEXT_DESC texts are full sentences ending in a period.
     */
    public static final String getRESULTS_ALL_CONTEXT_DESC()
    { return getMessage(RESULTS_ALL_CONTEXT_DESC); }

    public static final String getRESULTS_SERVICE_NAME()
    { return getMessage(RESULTS_SERVICE_NAME); }

    public static final String getRESULTS_SERVICE_DESCRIPTION()
    { return getMessage(RESULTS_SERVICE_DESCRIPTION); }

    public static final String getRESULTS_LOADING_FAILED_ERROR_MSG()
    { return getMessage(RESULTS_LOADING_FAILED_ERROR_MSG); }

    public static final String getRESULT_LOADING_FAILED_ERROR_MSG()
    { return getMessage(RESULT_LOADING_FAILED_ERROR_MSG); }

    public static final String getRESULTS_DELETE_FAILED_ERROR_MSG()
    { return getMessage(RESULTS_DELETE_FAILED_ERROR_MSG); }

    public static final String getRESULTS_NOT_FOUND_ERROR_MSG()
    { return getMessage(RESULTS_NOT_FOUND_ERROR_MSG); }

    public static final String getPARSER_LOADING_FAILED_ERROR_MSG()
    { return getMessage(PARSER_LOADING_FAILED_ERROR_MSG); }

    public static final String getPARSER_FILE_NOT_FOUND_ERROR_MSG()
    { return getMessage(PARSER_FILE_NOT_FOUND_ERROR_MSG); }

    public static final String getPARSER_SAVING_FAILED_ERROR_MSG()
    { return getMessage(PARSER_SAVING_FAILED_ERROR_MSG); }

    /**
     * The text for this key is the bare label "Report Location", with no colon or path; any value
     * shown beside it must be appended by the caller.
     */
    public static final String getREPORT_LOCATION()
    { return getMessage(REPORT_LOCATION); }

    public static final String getNO_REPORT_CREATED()
    { return getMessage(NO_REPORT_CREATED); }

    /** Command Entity/Service messages */
    public static final String getCOMMAND_INFO_CONTEXT_DESC()
    { return getMessage(COMMAND_INFO_CONTEXT_DESC); }

    /**
     * Command context getters. Their texts pair with the task/target keys declared in the same
     * order.
     */
    public static final String getCOMMAND_CONTEXT_DESC()
    { return getMessage(COMMAND_CONTEXT_DESC); }

    public static final String getCSM_COMMAND_TASK_CONTEXT_DESC()
    { return getMessage(CSM_COMMAND_TASK_CONTEXT_DESC); }

    public static final String getCSM_COMMAND_TARGET_CONTEXT_DESC()
    { return getMessage(CSM_COMMAND_TARGET_CONTEXT_DESC); }

    public static final String getDIRECTOR_COMMAND_TASK_CONTEXT_DESC()
    { return getMessage(DIRECTOR_COMMAND_TASK_CONTEXT_DESC); }

    public static final String getDIRECTOR_COMMAND_TARGET_CONTEXT_DESC()
    { return getMessage(DIRECTOR_COMMAND_TARGET_CONTEXT_DESC); }

    public static final String getNIM_COMMAND_TASK_CONTEXT_DESC()
    { return getMessage(NIM_COMMAND_TASK_CONTEXT_DESC); }

    public static final String getNIM_COMMAND_TARGET_CONTEXT_DESC()
    { return getMessage(NIM_COMMAND_TARGET_CONTEXT_DESC); }

    public static final String getDSH_COMMAND_TASK_CONTEXT_DESC()
    { return getMessage(DSH_COMMAND_TASK_CONTEXT_DESC); }

    public static final String getDSH_COMMAND_TARGET_CONTEXT_DESC()
    { return getMessage(DSH_COMMAND_TARGET_CONTEXT_DESC); }

    public static final String getSCRIPT_GENERATION_FAILED_ERROR_MSG()
    { return getMessage(SCRIPT_GENERATION_FAILED_ERROR_MSG); }

    public static final String getSCRIPT_DELETE_FAILED_ERROR_MSG()
    { return getMessage(SCRIPT_DELETE_FAILED_ERROR_MSG); }

    public static final String getRESOLVING_TARGETS_FAILED_ERROR_MSG()
    { return getMessage(RESOLVING_TARGETS_FAILED_ERROR_MSG); }

    /** ScriptGenerator messages */
    public static final String getSCRIPT_GENERATOR_COMMAND_MSG()
    { return getMessage(SCRIPT_GENERATOR_COMMAND_MSG); }
    
    public static final String getSCRIPT_GENERATOR_COMMAND_HEADER_MSG()
    { return getMessage(SCRIPT_GENERATOR_COMMAND_HEADER_MSG); }

    /**
     * Each of the three DSH getters returns one of the triple's texts; the same pattern repeats
     * for the CSM, Director and NIM getters below.
     */
    public static final String getSCRIPT_GENERATOR_DSH_RUN_ON_ALL_TARGETS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DSH_RUN_ON_ALL_TARGETS_MSG); }

    public static final String getSCRIPT_GENERATOR_DSH_TARGETS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DSH_TARGETS_MSG); }

    public static final String getSCRIPT_GENERATOR_DSH_NO_TARGETS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DSH_NO_TARGETS_MSG); }

    public static final String getSCRIPT_GENERATOR_DSH_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DSH_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_DSH_NO_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DSH_NO_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_RUN_ON_ALL_NODES_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_RUN_ON_ALL_NODES_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_NODES_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_NODES_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_NO_NODES_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_NO_NODES_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_NODE_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_NODE_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_NO_NODE_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_NO_NODE_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_RUN_ON_ALL_DEVICES_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_RUN_ON_ALL_DEVICES_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_DEVICES_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_DEVICES_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_NO_DEVICES_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_NO_DEVICES_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_DEVICE_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_DEVICE_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_CSM_NO_DEVICE_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_CSM_NO_DEVICE_GROUPS_MSG); }

    /**
     * The Director triple uses "systems" where CSM uses "nodes" and "devices" and NIM uses
     * "hosts"; the texts differ only in that word and the prefix.
     */
    public static final String getSCRIPT_GENERATOR_DIRECTOR_RUN_ON_ALL_SYSTEMS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DIRECTOR_RUN_ON_ALL_SYSTEMS_MSG); }

    public static final String getSCRIPT_GENERATOR_DIRECTOR_SYSTEMS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DIRECTOR_SYSTEMS_MSG); }

    public static final String getSCRIPT_GENERATOR_DIRECTOR_NO_SYSTEMS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DIRECTOR_NO_SYSTEMS_MSG); }

    public static final String getSCRIPT_GENERATOR_DIRECTOR_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DIRECTOR_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_DIRECTOR_NO_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_DIRECTOR_NO_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_NIM_RUN_ON_ALL_HOSTS_MSG()
    { return getMessage(SCRIPT_GENERATOR_NIM_RUN_ON_ALL_HOSTS_MSG); }

    public static final String getSCRIPT_GENERATOR_NIM_HOSTS_MSG()
    { return getMessage(SCRIPT_GENERATOR_NIM_HOSTS_MSG); }

    public static final String getSCRIPT_GENERATOR_NIM_NO_HOSTS_MSG()
    { return getMessage(SCRIPT_GENERATOR_NIM_NO_HOSTS_MSG); }

    public static final String getSCRIPT_GENERATOR_NIM_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_NIM_GROUPS_MSG); }

    public static final String getSCRIPT_GENERATOR_NIM_NO_GROUPS_MSG()
    { return getMessage(SCRIPT_GENERATOR_NIM_NO_GROUPS_MSG); }

    /**
     * The last getter. Like the others, it returns the prompt text unmodified from the
     * default-locale bundle.
     */
    public static final String getSCRIPT_GENERATOR_DO_YOU_WISH_TO_CONTINUE_MSG()
    { return getMessage(SCRIPT_GENERATOR_DO_YOU_WISH_TO_CONTINUE_MSG); }

    static final Object[][] _contents = {
        
        /** Command Service messages */
        {COMMAND_SERVICE_NAME,"Command Service"},
        {COMMAND_SERVICE_DESCRIPTION,"Command Service provides the means to retrieve, and run commands."},
        {COMMAND_COULD_NOT_EXECUTE_COMMAND,"Could not run command specification. Check that dsh is installed on your system."},
        {COMMAND_FILE_CHMOD_FAILED,"Execution of chmod command - {0} failed."},
        {COMMAND_UNSPECIFIED,"Unspecified"},
        {COMMAND_ENGINE_EXECUTION_FAILED_BEFORE_INITIALIZATION_COMPLETED,"Command execution has failed due to an unexpected error. No commands were issued to any remote hosts and no reporting or logging occurred for this run."},
        {COMMAND_TEXT_STATUS_EXECUTION_STOPPED,"Stopping command execution. Please wait..."},
        {COMMAND_TEXT_STATUS_INITIALIZATION_COMPLETED,"Resolving host names..."},
        {COMMAND_TEXT_STATUS_VERIFYING_HOSTS,"Verifying hosts..."},
        {COMMAND_TEXT_STATUS_REMOTE_EXECUTION_STARTED,"Executing commands..."},
        {COMMAND_SAVE_FAILED_ERROR_MSG,"Save Command Failed."},
        {COMMAND_OVERWRITE_FAILED_ERROR_MSG,"Overwrite Command Failed."},
        {COMMAND_DELETE_FAILED_ERROR_MSG,"Delete Command Failed."},
        {COMMAND_LOADING_COMMANDS_FAILED_ERROR_MSG,"Loading Commands Failed."},
        {COMMAND_LOADING_COMMAND_FAILED_ERROR_MSG,"Loading Command Failed."},
        {COMMAND_EXISTS_SAVE_FAILED_ERROR_MSG,"Command Exists Save Failed."},
        {COMMAND_EXECUTION_FAILED_ERROR_MSG,"Command Execution Failed"},
        {COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG,"Command Execution Setup Failed"},
        {COMMAND_NOT_FOUND_ERROR_MSG,"Command Not Found"},
        {COMMAND_RUNTIME_EXCEPTION_ERROR_MSG,"Command runtime exception"},
        {COMMAND_PERM_FAILED_ERROR_MSG,"No permission to write."},
        {COMMAND_STOP_PROCESS_FAILED_ERROR_MSG,"Command stop process failed"},
        {COMMAND_USER_INVOKED_STOP_PROCESS_FAILED_ERROR_MSG,"User-invoked stop process failed"},
        {COMMAND_ENTITY_EXCEPTION_ERROR_MSG,"A command entity service exception has occurred."},
        {MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG,"Maximum report directories reached"},
        {REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG,"Report directory could not be created"},
        {EXCEPTION_IN_FEEDBACK_LISTENER_ERROR_MSG,"An exception occurred while invoking a feedback listener"},
        {OUTPUT_REQUEST_EXCEPTION_ERROR_MSG,"An error occurred while trying to retrieve host output."},                             
        {COMMAND_PARSER_ERROR_MSG, "An error occurred while trying to retrieve command."},                       
        
        /** Results Entity/Service messages */
        {RESULTS_BASIC_INFO_CONTEXT_DESC,"Execution time, success and failure status."},
        {RESULTS_ALL_CONTEXT_DESC,"All execution results properties."},
        {RESULTS_SERVICE_NAME,"Execution Results Service Name"},
        {RESULTS_SERVICE_DESCRIPTION,"Execution Results Entity"},
        {RESULTS_LOADING_FAILED_ERROR_MSG,"Loading Execution Results Failed."},
        {RESULT_LOADING_FAILED_ERROR_MSG,"Loading Execution Result Failed."},
        {RESULTS_DELETE_FAILED_ERROR_MSG,"Delete Execution Result Failed."},
        {RESULTS_NOT_FOUND_ERROR_MSG,"Execution Results Not Found."},
        {PARSER_LOADING_FAILED_ERROR_MSG,"An error occurred while trying to retrieve execution results."},
        {PARSER_FILE_NOT_FOUND_ERROR_MSG,"File Not Found."},
        {PARSER_SAVING_FAILED_ERROR_MSG,"File Save Failed."},
        {REPORT_LOCATION,"Report Location"},
        {NO_REPORT_CREATED,"An error occurred while trying to run command. No report was generated."},
        
        /** Command Entity/Service messages */
        {COMMAND_INFO_CONTEXT_DESC,"Command description property."},
        {COMMAND_CONTEXT_DESC,"All command basic command properties."},
        {CSM_COMMAND_TASK_CONTEXT_DESC,"Csm-specific command task properties."},
        {CSM_COMMAND_TARGET_CONTEXT_DESC,"Csm-specific command target properties."},
        {DIRECTOR_COMMAND_TASK_CONTEXT_DESC,"Director-specific command task properties."},
        {DIRECTOR_COMMAND_TARGET_CONTEXT_DESC,"Director-specific command target properties."},
        {NIM_COMMAND_TASK_CONTEXT_DESC,"Nim-specific command task properties."},
        {NIM_COMMAND_TARGET_CONTEXT_DESC,"Nim-specific command target properties."},
        {DSH_COMMAND_TASK_CONTEXT_DESC,"Dsh-specific command task properties."},
        {DSH_COMMAND_TARGET_CONTEXT_DESC,"Dsh-specific command target properties."},
        {SCRIPT_GENERATION_FAILED_ERROR_MSG,"An error occurred while trying to generate a script from this command."},
        {SCRIPT_DELETE_FAILED_ERROR_MSG,"An error occurred while trying to delete this script."},
        {RESOLVING_TARGETS_FAILED_ERROR_MSG,"An error occurred while trying to resolve the targets associated with a command."},
       
        /** ScriptGenerator messages */
        {SCRIPT_GENERATOR_COMMAND_MSG,"The following command is about to be executed on the targets listed below."},
        {SCRIPT_GENERATOR_COMMAND_HEADER_MSG,"Command:"},
        {SCRIPT_GENERATOR_DSH_RUN_ON_ALL_TARGETS_MSG,"DSH targets: Run on all targets"},
        {SCRIPT_GENERATOR_DSH_TARGETS_MSG,"DSH targets:"},
        {SCRIPT_GENERATOR_DSH_NO_TARGETS_MSG,"DSH targets: none"},
        {SCRIPT_GENERATOR_DSH_GROUPS_MSG,"DSH groups:"},
        {SCRIPT_GENERATOR_DSH_NO_GROUPS_MSG,"DSH groups: none"},
        {SCRIPT_GENERATOR_CSM_RUN_ON_ALL_NODES_MSG,"CSM nodes: Run on all nodes"},
        {SCRIPT_GENERATOR_CSM_NODES_MSG,"CSM nodes:"},
        {SCRIPT_GENERATOR_CSM_NO_NODES_MSG,"CSM nodes: none"},
        {SCRIPT_GENERATOR_CSM_NODE_GROUPS_MSG,"CSM node groups:"},
        {SCRIPT_GENERATOR_CSM_NO_NODE_GROUPS_MSG,"CSM node groups: none"},
        {SCRIPT_GENERATOR_CSM_RUN_ON_ALL_DEVICES_MSG,"CSM devices: Run on all devices"},
        {SCRIPT_GENERATOR_CSM_DEVICES_MSG,"CSM devices:"},
        {SCRIPT_GENERATOR_CSM_NO_DEVICES_MSG,"CSM devices: none"},
        {SCRIPT_GENERATOR_CSM_DEVICE_GROUPS_MSG,"CSM device groups:"},
        {SCRIPT_GENERATOR_CSM_NO_DEVICE_GROUPS_MSG,"CSM device groups: none"},
        {SCRIPT_GENERATOR_DIRECTOR_RUN_ON_ALL_SYSTEMS_MSG,"Director systems: Run on all systems"},
        {SCRIPT_GENERATOR_DIRECTOR_SYSTEMS_MSG,"Director systems:"},
        {SCRIPT_GENERATOR_DIRECTOR_NO_SYSTEMS_MSG,"Director systems: none"},
        {SCRIPT_GENERATOR_DIRECTOR_GROUPS_MSG,"Director groups:"},
        {SCRIPT_GENERATOR_DIRECTOR_NO_GROUPS_MSG,"Director groups: none"},
        {SCRIPT_GENERATOR_NIM_RUN_ON_ALL_HOSTS_MSG,"NIM hosts: Run on all hosts"},
        {SCRIPT_GENERATOR_NIM_HOSTS_MSG,"NIM hosts:"},
        {SCRIPT_GENERATOR_NIM_NO_HOSTS_MSG,"NIM hosts: none"},
        {SCRIPT_GENERATOR_NIM_GROUPS_MSG,"NIM groups:"},
        {SCRIPT_GENERATOR_NIM_NO_GROUPS_MSG,"NIM groups: none"},
        {SCRIPT_GENERATOR_DO_YOU_WISH_TO_CONTINUE_MSG,"Do you wish to continue (y/n)?:"}
        
    };

    /**
     * Returns the shared static array itself, not a copy. ListResourceBundle reads it once per
     * bundle instance to build its key map, so edits to the array after that first read are not
     * seen by that instance.
     */
    public Object[][] getContents() {
        // The same array instance is returned to every bundle instance of this class, whatever
        // locale it was created for.
        return _contents;
    }

    /**
     * Lookup order is the cache, then the Mri base name, then this class. For example,
     * loadBundle(Locale.FRANCE) with no Mri bundle present misses the cache, and
     * getBundle(myPropertiesName, FRANCE) throws MissingResourceException, which is caught.
     * getBundle(myClassName, FRANCE) then returns this class as the base bundle, unless
     * locale-specific subclasses exist, and stores it under FRANCE.
     */
    public static ResourceBundle loadBundle(Locale locale) {
        /* Return bundle from local cache */
        ResourceBundle bundle = (ResourceBundle) localeResourceBundles.get(locale);
        // A cache hit returns at once. A null locale can hit too, because HashMap accepts a null
        // key.
        if (bundle != null) return bundle;

        // The catch takes any Exception, so any failure to find or load the Mri bundle leaves
        // bundle null and moves on to the class fallback.
        try {
            /* load from properties file? */
            if (locale != null)
                bundle = ResourceBundle.getBundle(myPropertiesName, locale);
            else
                bundle = ResourceBundle.getBundle(myPropertiesName);
        } catch (Exception e) {
            // assume no properties file
        }

        // getBundle returns a bundle or throws; it does not return null. So this branch runs only
        // when the Mri attempt threw, and a failure here is not caught and reaches the caller of
        // getMessage.
        if (bundle == null) {
            /* Load from class instead */
            if (locale != null)
                bundle = ResourceBundle.getBundle(myClassName, locale);
            else
                bundle = ResourceBundle.getBundle(myClassName);
        }

        // Cache the bundle
        if (bundle != null)
            localeResourceBundles.put(locale, bundle);

        // Non-null whenever this line is reached. The cache stores only non-null bundles, and both
        // getBundle paths either return one or throw before this point.
        return bundle;
    }

    /**
     * Resolves the bundle for the locale, then reads the tag from it. getString throws
     * MissingResourceException if the tag is in neither the bundle nor its parents,
     * ClassCastException if the value is not a String, and NullPointerException for a null tag.
     */
    public static String getMessage(Locale locale, String tag) {
        // Every call goes through loadBundle, but after the first call for a given locale this is
        // only a map lookup.
        ResourceBundle bundle = loadBundle(locale);
        // The returned text is exactly the table string, with placeholders such as {0} left in
        // place.
        return bundle.getString(tag);
    }

    /**
     * Default-locale form used by all the static getters. Passing null makes loadBundle use its
     * one-argument getBundle calls and the null cache key.
     */
    public static String getMessage(String tag) {
        // Equivalent to calling getMessage(null, tag) directly, so the same exceptions apply.
        return getMessage(null, tag);
    }

}
