/*
 * Declares the RLT_ key names of a results report and their DEFAULT_ starting values, and adds one
 * return-message field to what AbstractSvlEntityServiceDataBean provides. An instance is built
 * from a primary key.
 */
package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.AbstractSvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.ISvlEntityServiceDataBean;
import com.ibm.sysmgtlib.fw.base.ISvlPrimaryKey;

import java.util.Vector;

public class ResultsDataBean extends
        AbstractSvlEntityServiceDataBean implements ISvlEntityServiceDataBean
{

    /**
     * Results root elements
     */
    public static final String RLT_VERSION = "Version";

    /**
     * These key strings are compile-time constants, so code that uses them gets the literal copied
     * in at compile time and must be recompiled if a value changes.
     */
    public static final String RLT_COMMAND_NAME = "CommandName";

    public static final String RLT_EXECUTION_START_TIME = "ExecutionStartTime";

    public static final String RLT_EXECUTION_END_TIME = "ExecutionEndTime";

    public static final String RLT_TOTAL_SUCCESSFUL_HOSTS = "TotalSuccessfulHosts";

    public static final String RLT_TOTAL_FAILED_HOSTS = "TotalFailedHosts";

    public static final String RLT_TOTAL_HOSTS_NOT_RUN = "TotalHostsNotRun";

    public static final String RLT_COMPLETION_STATUS = "CompletionStatus";

    /**
     * Results successful hosts elements
     */
    public static final String RLT_SUCCESSFUL_HOSTS = "SuccessfulHosts";

    /**
     * Each host group has the same four keys: its hosts, then those hosts' contexts, output files
     * and error files.
     */
    public static final String RLT_SUCCESSFUL_HOSTS_CONTEXTS = "SuccessfulHostsContexts";

    public static final String RLT_SUCCESSFUL_HOSTS_OUTPUT_FILES = "SuccessfulHostsOutputFiles";

    public static final String RLT_SUCCESSFUL_HOSTS_ERROR_FILES = "SuccessfulHostsErrorFiles";

    /**
     * Results failed hosts elements
     */
    public static final String RLT_FAILED_HOSTS = "FailedHosts";

    public static final String RLT_FAILED_HOSTS_CONTEXTS = "FailedHostsContexts";

    public static final String RLT_FAILED_HOSTS_OUTPUT_FILES = "FailedHostsOutputFiles";

    public static final String RLT_FAILED_HOSTS_ERROR_FILES = "FailedHostsErrorFiles";

    /**
     * Results hosts not run elements
     */
    public static final String RLT_HOSTS_NOT_RUN = "HostsNotRun";

    public static final String RLT_HOSTS_NOT_RUN_CONTEXTS = "HostsNotRunContexts";

    public static final String RLT_HOSTS_NOT_RUN_OUTPUT_FILES = "HostsNotRunOutputFiles";

    public static final String RLT_HOSTS_NOT_RUN_ERROR_FILES = "HostsNotRunErrorFiles";

    /**
     * Results context element
     */
    public static final String RLT_EXECUTION_RESULTS_BASIC_INFO_CONTEXT = "ExecutionResultsBasicInfo";

    public static final String RLT_EXECUTION_RESULTS_ALL_CONTEXT = "ExecutionResultsAllContextInfo";

    /**
     * Results report element
     */
    public static final String RLT_REPORT_NAME_CONSTANT = "Results.xml";

    /**
     * Results root elements' defaults
     */
    public static final String DEFAULT_VERSION = "1.3.3";

    /**
     * Unlike the other string defaults, the command name comes from CommandServiceBundle when the
     * class is initialized, so it is not a compile-time constant and users read it at run time.
     */
    public static final String DEFAULT_COMMAND_NAME = CommandServiceBundle
            .getCOMMAND_UNSPECIFIED();

    public static final String DEFAULT_EXECUTION_START_TIME = "";

    public static final String DEFAULT_EXECUTION_END_TIME = "";

    /**
     * new Integer(0) makes distinct objects, so compare these totals with equals rather than ==,
     * because another Integer holding 0 is not == to them.
     */
    public static final Integer DEFAULT_TOTAL_SUCCESSFUL_HOSTS = new Integer(
            0);

    public static final Integer DEFAULT_TOTAL_FAILED_HOSTS = new Integer(0);

    public static final Integer DEFAULT_TOTAL_HOSTS_NOT_RUN = new Integer(
            0);

    public static final String DEFAULT_COMPLETION_STATUS = "";

    /**
     * Results successful hosts elements defaults
     */
    public static final Vector DEFAULT_SUCCESSFUL_HOSTS = new Vector();

    /**
     * final fixes only the reference. Each default Vector is one shared, mutable object for every
     * user of the constant, so anything added to it is seen wherever that default is read.
     */
    public static final Vector DEFAULT_SUCCESSFUL_HOSTS_CONTEXTS = new Vector();

    public static final Vector DEFAULT_SUCCESSFUL_HOSTS_OUTPUT_FILES = new Vector();

    public static final Vector DEFAULT_SUCCESSFUL_HOSTS_ERROR_FILES = new Vector();

    /**
     * Results failed hosts elements defaults
     */
    public static final Vector DEFAULT_FAILED_HOSTS = new Vector();

    public static final Vector DEFAULT_FAILED_HOSTS_CONTEXTS = new Vector();

    public static final Vector DEFAULT_FAILED_HOSTS_OUTPUT_FILES = new Vector();

    public static final Vector DEFAULT_FAILED_HOSTS_ERROR_FILES = new Vector();

    /**
     * Results hosts not run elements defaults
     */
    public static final Vector DEFAULT_HOSTS_NOT_RUN = new Vector();

    public static final Vector DEFAULT_HOSTS_NOT_RUN_CONTEXTS = new Vector();

    public static final Vector DEFAULT_HOSTS_NOT_RUN_OUTPUT_FILES = new Vector();

    public static final Vector DEFAULT_HOSTS_NOT_RUN_ERROR_FILES = new Vector();

    /**
     * Package-private and not final, so classes in this package may read or write it directly as
     * well as through the accessors. It stays null until setReturnMessage is called.
     */
    String _returnMessage = null;

    /**
     * Constructor of a results data bean instance
     */
    public ResultsDataBean(ISvlPrimaryKey primaryKey)
    {
        // Only the key is passed on; no RLT_ value is set here, and the return message starts out
        // null.
        super(primaryKey);
    }

    public String getReturnMessage()
    {
        return _returnMessage;
    }

    public void setReturnMessage(String pMessage)
    {
        // Any string, null included, replaces the earlier message.
        _returnMessage = pMessage;
    }

}
