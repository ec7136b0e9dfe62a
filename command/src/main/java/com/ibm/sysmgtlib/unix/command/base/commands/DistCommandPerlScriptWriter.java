/*
 * Generates a runnable Perl program that builds an argument list for the distributed shell at
 * DISTRIB_SERVICE and executes a stored command on the targets held in a CommandDataBean.
 * openScriptWriter has to run first because it sets the shared _out writer and bean. Each print
 * method then appends one section of the program, and closeScriptWriter flushes the file and sets
 * it read-execute. printMetaData turns bean properties and preferences into escaped Perl variable
 * declarations that the later subroutines read. For that reason each method guards its
 * context-specific output with the same DistCommandHelper.isDshContextSupported check. The private
 * static helpers escape values for Perl string literals and convert Windows path separators.
 */
package com.ibm.sysmgtlib.unix.command.base.commands;

import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.IDistCommandPreferences;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * This is the perl scripting language implementation of the
 * scripting engine that generates the perl scripts.
 */
public class DistCommandPerlScriptWriter implements IDistCommandScriptWriter
{
    /**
     * This class never reads this extension itself; the generated file gets whatever name the File
     * passed to openScriptWriter already carries.
     */
    public static final String PERL_SCRIPT_FILE_EXTENSION = ".pl";
    /**
     * Full-width banner placed before and after each major block of the generated program; because
     * it starts with # Perl treats the whole line as a comment.
     */
    protected static final String COMMENT_LINE =
    "#########################################################################";
    /**
     * Lighter divider printed above and below each subsection heading inside the variable
     * declarations written by printMetaData.
     */
    protected static final String COMMENT_LINE2 =
    "# -----------------------------------------------------------------------";
    /**
     * Printed before every array element after the first, so a multi-element Perl list is spread
     * over several lines and each element starts in the same column.
     */
    protected static final String PADDING =
    "                                              ";
    /**
     * Flags for the distributed shell. printMetaData copies each one used into a Perl variable of
     * the same name, and build_execution_string in the generated program places each flag directly
     * before its value. Changing a value here therefore changes the generated command line without
     * touching the Perl subroutines.
     */
    private static final String DISTRIB_NODE_OPTION = "-n";
    private static final String DISTRIB_GROUP_OPTION = "-N";
    private static final String DISTRIB_DEVICE_OPTION = "-d";
    private static final String DISTRIB_DEVICE_GROUP_OPTION = "-D";
    private static final String DISTRIB_RUN_ALL_NODES_OPTION = "--all-nodes";
    private static final String DISTRIB_RUN_ALL_DEVICES_OPTION = "--all-devices";
    private static final String DISTRIB_FANOUT_OPTION = "-f";
    private static final String DISTRIB_STREAMING_OPTION = "-s";    
    private static final String DISTRIB_VERIFY_HOSTS_OPTION = "-v";
    private static final String DISTRIB_USER_OPTION = "-l";
    private static final String DISTRIB_TIMEOUT_OPTION = "-t";
    private static final String DISTRIB_REMOTE_SHELL_OPTIONS_OPTION = "-o";
    private static final String DISTRIB_DEVICE_REMOTE_SHELL_OPTIONS_OPTION = "-O";
    private static final String DISTRIB_REMOTE_SHELL_PATH_OPTION = "-r";
    private static final String DISTRIB_REPORTING_OPTION = "--report";
    private static final String DISTRIB_NO_REPORTING_OPTION = "--noReporting";
    private static final String DISTRIB_LOGGING_OPTION = "--log";
    private static final String DISTRIB_NO_LOGGING_OPTION = "--noLogging";
    private static final String DISTRIB_REPORT_NAME_OPTION = "--report-name";
    private static final String DISTRIB_COMMAND_NAME_OPTION = "--command-name";
    private static final String DISTRIB_COMMAND_DESCRIPTION_OPTION = "--command-description";
    private static final String DISTRIB_FILE_WRITING_OPTION = "-F";
    private static final String DISTRIB_QUIET_MODE_OPTION = "-Q";	 
    /**
     * Flags the generated program itself accepts. Its check_options sub accepts any argument that
     * is a prefix of exactly one of these, so a new flag should not share a short prefix with an
     * existing one. Example: -d currently prefixes only -debug, so -d alone turns on debugging.
     */
    private static final String DEBUG_FLAG = "-debug";
    private static final String LAUNCH_GUI_FLAG = "-gui";
    private static final String FORMAT_OUTPUT_FLAG = "-format_output";
    private static final String PROMPT_USER_FLAG = "-non_interactive";
    
    /**
     * Absolute paths written into the program: the program that runs the command on the targets,
     * and the command that output is piped through when -format_output is given.
     */
    private static final String DISTRIB_SERVICE = "/opt/csm/bin/dsh";
    private static final String DISTRIB_POST_PROCESSING_COMMAND = "/opt/csm/bin/dshbak";
    
    /**
     * Each context name serves two purposes: it is the key passed to
     * DistCommandHelper.isDshContextSupported, and the generated program puts it before every
     * target, group and shell setting, as in CSM:node1.
     */
    private static final String DISTRIB_DSH_CONTEXT = "DSH";
    private static final String DISTRIB_CSM_CONTEXT = "CSM";
    private static final String DISTRIB_DIRECTOR_CONTEXT = "Director";
    private static final String DISTRIB_NIM_CONTEXT = "NIM";
    
    /**
     * Supplies targets, settings and command text through named properties; set by
     * openScriptWriter and read mainly by printMetaData, which casts each property to the type it
     * expects.
     */
    protected CommandDataBean _commandDB = null;
    /**
     * Every print method writes through this writer. It stays null until openScriptWriter runs, so
     * calling any print method first throws NullPointerException.
     */
    protected PrintWriter _out = null;
    /**
     * Kept so closeScriptWriter can change the access of the same file after the writer is closed.
     */
    private File _scriptFile = null;
    /**
     * Queried only by printMetaData, which takes the reports directory and the log path and file
     * name from it.
     */
    private IDistCommandPreferences _preferences = null;    
    
    
    public DistCommandPerlScriptWriter(IDistCommandPreferences preferences)
    {
        // Only stores the preferences; no file is touched until openScriptWriter is called.
        _preferences = preferences;
    }
    
    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#openScriptWriter(CommandDataBean, File)
     */
    public void openScriptWriter( CommandDataBean commandDB, File scriptFile )
    throws Throwable
    {
        // The print methods read the bean through this field rather than a parameter, so it has to
        // be set before printMetaData runs.
        _commandDB = commandDB;
        
		_scriptFile = scriptFile;
		// A file already exists here when the same script is generated again. An earlier
		// closeScriptWriter left it read-execute, so write access is restored before FileWriter
		// opens it. A new file skips this branch.
		if ( DistCommandFileManager.isExistingFile(_scriptFile) == true )
		{
		    if ( DistCommandFileManager.canWriteFile(_scriptFile) == false )
            {
                DistCommandFileManager.addFileUserAccess(_scriptFile, DistCommandFileManager.FILE_ACCESS_WRITE);               
            }   
		}
        // FileWriter without the append flag truncates an existing file, so each open regenerates
        // the whole program. Because of the BufferedWriter, little reaches disk before
        // closeScriptWriter flushes the writer.
        _out = new PrintWriter(new BufferedWriter(new FileWriter(_scriptFile)));
    }    
        
    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printScriptEnvironment()
     */
    public void printScriptEnvironment()
    {
		// print the magic number (#!/usr/bin/perl) line
		// so that the script can be executed directly
		// with a path to perl
		_out.println("#!/usr/bin/perl -w");
		// The shebang line just written only takes effect as the very first line of the file, so
		// this method must be called before any other print method. Its -w switch turns on Perl
		// warnings for the generated program.
		_debug("#-- The above is generated by the printScriptEnvironment()"
		+ " Method");
		_out.println();
    }

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printHeader()
     */
    public void printHeader()
    {
		// Writes only comment lines; nothing in this banner runs, so its text can change without
		// altering what the program does.
		_out.println(COMMENT_LINE);
		_out.println("#");
		_out.println("# Licensed Materials - Property of IBM");
		_out.println("#");

		// Append the value of the current year
		int yr = Calendar.getInstance().get (Calendar.YEAR);
		// The closing year is read from the system clock when the file is generated, so
		// regenerating the same command in a later year changes this line.
		_out.println("# (C) COPYRIGHT International Business Machines Corp. 1994,"+yr);

		_out.println("# All Rights Reserved");
		_out.println("#");
		_out.println("# US Government Users Restricted Rights - Use, duplication or");
		_out.println("# disclosure restricted by GSA ADP Schedule Contract with IBM Corp.");
		_out.println("#");
		_debug("#-- This and the following is generated by the printHeader()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();

		// This usage text is plain comment text. It matches DEBUG_FLAG, PROMPT_USER_FLAG and
		// FORMAT_OUTPUT_FLAG only because the same strings are typed here, so renaming a flag
		// constant means editing these lines too.
		_out.println(COMMENT_LINE);
		_out.println("#");
		_out.println("# Example perl file -");
		_out.println("# Run via:");
		_out.println("#   perl <this-perl-script.pl>  [-debug] [-non_interactive] [-format_output]");
		_out.println("# E.g.");
		_out.println("#   perl listusers.pl");
		_out.println("#   perl listusers.pl -debug");
		_out.println("#   perl listusers.pl -non_interactive");
		_out.println("#   perl listusers.pl -format_output");
		_out.println("#");
		_out.println("# Author : Generated by Command Service Library");
		_out.println("#");
		_out.println(COMMENT_LINE);
		_out.println();
    }
    

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printScriptOptions()
     */
    public void printScriptOptions()
    {
	// print the perl version requirement and the modules used by the script
	_out.println(COMMENT_LINE);
	_out.println("# perl information");
	_out.println("#");
	_debug("#-- The following is generated by the printScriptOptions()"
	+ " method");

	_out.println(COMMENT_LINE);
	_out.println();
		
	// $| = 1 flushes STDOUT after every print. Prompts such as the y/n question therefore appear
	// before <STDIN> blocks, and no buffered text is copied into the child when
	// run_distributed_command_line forks.
	_out.println("$| = 1;           # Flush output buffer");
	_out.println("require 5.003;    # need this version of Perl or newer");
	_out.println("use English;      # use English names, not cryptic ones");
	_out.println("use FileHandle;   # use FileHandles instead of open(),close()");
	_out.println("use Carp;         # get standard error / warning messages");
	// Under use strict, every variable a sub uses must be declared with my before that sub. This
	// is why printMetaData must be written before any method that emits a subroutine.
	_out.println("use strict;       # force disciplined use of variables");
	_out.println();
    }

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printMetaData()
     */
    public void printMetaData()
    throws Throwable
    {	
		// Emits, in this order, every file-scope Perl variable the generated subs rely on:
		// per-context target lists, per-context shell settings, the command and description text,
		// distributed shell options, script flags, service paths, option flags, context names, and
		// empty option accumulators.
		_out.println(COMMENT_LINE);
		_out.println("# GLOBAL VARIABLES AND CONSTANTS");
		_out.println("#");
		_debug("#-- The following is generated by the printMetaData()"
		+ " method");
	
		_out.println(COMMENT_LINE);
		_out.println();

		// Define the TRUE and FALSE constants.		
		_out.println("my ($TRUE)                                 = \"TRUE\";");
		// Booleans in the generated program are these two strings compared with eq, not Perl truth
		// values. Every flag written below is set to $TRUE or $FALSE, so tests such as $DEBUG eq
		// $TRUE work consistently.
		_out.println("my ($FALSE)                                = \"FALSE\";");
		_out.println();
				
		// A context's targets are declared only when the helper reports that context as supported.
		// printBuildCommandFunction and printConfirmCommandFunction make the same check before
		// referring to these variables, so use strict never sees an undeclared name. The helper
		// must answer the same way on every call.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DSH_CONTEXT) == true)
		{
			_out.println(COMMENT_LINE2);
			_out.println("# Dsh Context Targets");		
			_out.println(COMMENT_LINE2);	
			_out.println();
			_out.print("my (@DSH_TARGETS)                          = (");
			// Each element is escaped for a single-quoted Perl literal and then wrapped in quotes.
			// For the Vector [n1, it's] the output is ('n1', then a line break, PADDING and
			// 'it\'s');. An empty Vector gives (); a missing property makes _singleQuotedValues
			// throw NullPointerException.
			Vector targets = _singleQuotedValues((Vector)_commandDB.getProperty("DshTargets"));
			Iterator iter = targets.iterator();
		
			// The first element is printed before the loop, so every later element is preceded by
			// a comma and line break and no trailing comma is left before the closing parenthesis.
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
		
			_out.print("my (@DSH_GROUPS)                           = (");
			targets = _singleQuotedValues((Vector)_commandDB.getProperty("DshGroups"));
			iter = targets.iterator();
			
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");	
			
			// The property must hold a Boolean. A null value makes the unboxing throw
			// NullPointerException, which stops generation with the file only partly written.
			if(((Boolean)_commandDB.getProperty("DshRunOnAllTargets")).booleanValue() == true)
			{
				_out.println("my ($DSH_RUN_ON_ALL_TARGETS)               = $TRUE;");
			}
			else
			{
				_out.println("my ($DSH_RUN_ON_ALL_TARGETS)               = $FALSE;");
			}
			_out.println();
		}

		if (DistCommandHelper.isDshContextSupported(DISTRIB_CSM_CONTEXT) == true)
		{
			_out.println(COMMENT_LINE2);	
			_out.println("# Csm Context Targets");
			_out.println(COMMENT_LINE2);	
			_out.println();	
			_out.print("my (@CSM_NODES)                            = (");
			// The CSM block takes its nodes and node groups from the bean's generic Hosts and
			// Groups properties. Unlike the other contexts it also declares device and
			// device-group lists and a second run-on-all flag.
			Vector targets = _singleQuotedValues((Vector)_commandDB.getProperty("Hosts"));
			Iterator iter = targets.iterator();
		
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
		
			_out.print("my (@CSM_NODE_GROUPS)                      = (");	
			targets = _singleQuotedValues((Vector)_commandDB.getProperty("Groups"));
			iter = targets.iterator();
			
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
			
			if(((Boolean)_commandDB.getProperty("CsmRunOnAllNodes")).booleanValue() == true)
			{
				_out.println("my ($CSM_RUN_ON_ALL_NODES)                 = $TRUE;");
			}
			else
			{
				_out.println("my ($CSM_RUN_ON_ALL_NODES)                 = $FALSE;");
			}
			
			_out.print("my (@CSM_DEVICES)                          = (");
			targets = _singleQuotedValues((Vector)_commandDB.getProperty("CsmDevices"));
			iter = targets.iterator();
		
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
		
			_out.print("my (@CSM_DEVICE_GROUPS)                    = (");	
			targets = _singleQuotedValues((Vector)_commandDB.getProperty("CsmDeviceGroups"));
			iter = targets.iterator();
			
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
			
			// Nodes and devices have separate run-on-all flags. They become separate entries in
			// @a_Options and @A_Options, and so separate all-nodes and all-devices arguments.
			if(((Boolean)_commandDB.getProperty("CsmRunOnAllDevices")).booleanValue() == true)
			{
				_out.println("my ($CSM_RUN_ON_ALL_DEVICES)               = $TRUE;");
			}
			else
			{
				_out.println("my ($CSM_RUN_ON_ALL_DEVICES)               = $FALSE;");
			}
			
			_out.println();
		}		
		
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DIRECTOR_CONTEXT) == true)
		{
			_out.println(COMMENT_LINE2);	
			_out.println("# Director Context Targets");
			_out.println(COMMENT_LINE2);	
			_out.println();
			_out.print("my (@DIRECTOR_SYSTEMS)                     = (");
			// The Director and NIM blocks have the same shape as the DSH block: a target list, a
			// group list and one run-on-all flag, each read from its own bean property.
			Vector targets = _singleQuotedValues((Vector)_commandDB.getProperty("DirectorSystems"));
			Iterator iter = targets.iterator();
		
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}			
			_out.println(");");
		
			_out.print("my (@DIRECTOR_GROUPS)                      = (");
			targets = _singleQuotedValues((Vector)_commandDB.getProperty("DirectorGroups"));
			iter = targets.iterator();
			
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
		
			if(((Boolean)_commandDB.getProperty("DirectorRunOnAllSystems")).booleanValue() == true)
			{
				_out.println("my ($DIRECTOR_RUN_ON_ALL_SYSTEMS)          = $TRUE;");
			}
			else
			{
				_out.println("my ($DIRECTOR_RUN_ON_ALL_SYSTEMS)          = $FALSE;");
			}
			_out.println();
		}

		if (DistCommandHelper.isDshContextSupported(DISTRIB_NIM_CONTEXT) == true)
		{
			_out.println(COMMENT_LINE2);	
			_out.println("# Nim Context Targets");
			_out.println(COMMENT_LINE2);	
			_out.println();	
			_out.print("my (@NIM_HOSTS)                            = (");
			Vector targets = _singleQuotedValues((Vector)_commandDB.getProperty("NimHosts"));
			Iterator iter = targets.iterator();
		
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
		
			_out.print("my (@NIM_GROUPS)                           = (");
			targets = _singleQuotedValues((Vector)_commandDB.getProperty("NimGroups"));
			iter = targets.iterator();
			
			if (iter.hasNext()) _out.print("'" + iter.next() + "'");
			while (iter.hasNext())
			{
				_out.println(",");
				_out.print(PADDING);
				_out.print("'" + iter.next() + "'");
			}
			_out.println(");");
		
			if(((Boolean)_commandDB.getProperty("NimRunOnAllHosts")).booleanValue() == true)
			{
				_out.println("my ($NIM_RUN_ON_ALL_HOSTS)                 = $TRUE;");
			}
			else
			{
				_out.println("my ($NIM_RUN_ON_ALL_HOSTS)                 = $FALSE;");
			}
			_out.println();
		}

		// Settings blocks follow all target blocks. They are double-quoted Perl strings, so each
		// value goes through _escapeDoubleQuoted to keep backslash, quote, $ and @ literal instead
		// of being interpolated.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DSH_CONTEXT) == true)
		{
			// For the dsh variables display them here
			_out.println(COMMENT_LINE2);
			_out.println("# Dsh Context Settings");
			_out.println(COMMENT_LINE2);
			_out.println();

			String remoteShell = (String)_commandDB.getProperty("DshRemoteShell");
			// Example: an options value of -o x=$y is written as "-o x=\$y", so Perl keeps the
			// dollar sign rather than substituting an undeclared variable, which use strict would
			// reject.
			_out.println("my ($DSH_REMOTE_SHELL)                      = \"" + _escapeDoubleQuoted(remoteShell) + "\";");
			String remoteShellOptions = (String)_commandDB.getProperty("DshRemoteShellOptions");
			_out.println("my ($DSH_REMOTE_SHELL_OPTIONS)              = \"" + _escapeDoubleQuoted(remoteShellOptions) + "\";");
			// The generated program later exports this path to the environment, and only when it
			// is non-empty and executable.
			_out.println("my ($DSH_NODEGROUP_PATH)                    = \"" + _escapeDoubleQuoted((String)_commandDB.getProperty("DshNodegroupPath")) + "\";");
			_out.println();
		}
		
		if (DistCommandHelper.isDshContextSupported(DISTRIB_CSM_CONTEXT) == true)
		{
			_out.println(COMMENT_LINE2);	
			_out.println("# Csm Context Settings");	
			_out.println(COMMENT_LINE2);
			
			_out.println();
			// The CSM node shell and node shell options come from the generic RemoteShell
			// properties, and device shell options from their own property. No separate device
			// shell path is declared.
			String remoteShell = (String)_commandDB.getProperty("RemoteShell");
			_out.println("my ($CSM_NODE_REMOTE_SHELL)                 = \"" + _escapeDoubleQuoted(remoteShell) + "\";");
			String remoteShellOptions = (String)_commandDB.getProperty("RemoteShellOptions");
			_out.println("my ($CSM_NODE_REMOTE_SHELL_OPTIONS)         = \""+ _escapeDoubleQuoted(remoteShellOptions) + "\";");
			remoteShellOptions = (String)_commandDB.getProperty("CsmDeviceRemoteShellOptions");
			_out.println("my ($CSM_DEVICE_REMOTE_SHELL_OPTIONS)       = \"" + _escapeDoubleQuoted(remoteShellOptions) + "\";");
			_out.println();
		}

		if (DistCommandHelper.isDshContextSupported(DISTRIB_DIRECTOR_CONTEXT) == true)
		{	
			_out.println(COMMENT_LINE2);
			_out.println("# Director Context Settings");
			_out.println(COMMENT_LINE2);
			_out.println();
				
			String remoteShell = (String)_commandDB.getProperty("DirectorRemoteShell");
			_out.println("my ($DIRECTOR_REMOTE_SHELL)                 = \"" + _escapeDoubleQuoted(remoteShell) + "\";");
			String remoteShellOptions = (String)_commandDB.getProperty("DirectorRemoteShellOptions");
			_out.println("my ($DIRECTOR_REMOTE_SHELL_OPTIONS)         = \"" + _escapeDoubleQuoted(remoteShellOptions) + "\";");
			_out.println();
		}

		if (DistCommandHelper.isDshContextSupported(DISTRIB_NIM_CONTEXT) == true)
		{	
			_out.println(COMMENT_LINE2);
			_out.println("# Nim Context Settings");
			_out.println(COMMENT_LINE2);
			_out.println();
				
			String remoteShell = (String)_commandDB.getProperty("NimRemoteShell");
			_out.println("my ($NIM_REMOTE_SHELL)                      = \"" + _escapeDoubleQuoted(remoteShell) + "\";");
			String remoteShellOptions = (String)_commandDB.getProperty("NimRemoteShellOptions");
			_out.println("my ($NIM_REMOTE_SHELL_OPTIONS)              = \"" + _escapeDoubleQuoted(remoteShellOptions) + "\";");
			_out.println();
		}	

		_out.println(COMMENT_LINE2);
		_out.println("# Command Definition");
		_out.println(COMMENT_LINE2);
		_out.println();
			
		// the command definition is written as a non-interpolating here-document
		_out.println("my ($CMD_DEFINITION)=<<'END_CMD_DEFINITION'");
		_out.println((String)_commandDB.getProperty("Command"));
		_out.println("END_CMD_DEFINITION");
		_out.println(";");

		_out.println();
		_out.println(COMMENT_LINE2);
		_out.println("# Command Description");
		_out.println(COMMENT_LINE2);
		_out.println();
		
		// The description uses the same literal here-document form, so its value keeps its
		// original characters and ends with the newline println adds.
		_out.println("my ($COMMAND_DESCRIPTION)=<<'END_CMD_DESCRIPTION'");
		_out.println((String)_commandDB.getProperty("CommandDescription"));
		_out.println("END_CMD_DESCRIPTION");
		_out.println(";");			
		_out.println();

		_out.println(COMMENT_LINE2);
		_out.println("# Dsh Options");
		_out.println(COMMENT_LINE2);
		_out.println();

		// Fanout is written as a bare number here, while Timeout is written below inside quotes.
		// Both properties must hold an Integer, because the casts throw ClassCastException for any
		// other type.
		_out.println("my ($FANOUT)                                = " +	(Integer)_commandDB.getProperty("Fanout")		+ ";");		
		
		// These three flags become separate Perl variables that build_execution_string tests with
		// eq to decide whether to add -s, -v and the -t pair.
		if(((Boolean)_commandDB.getProperty("StreamingEnabled")).booleanValue() == true)
		{
			_out.println("my ($STREAMING_REQUESTED)                   = $TRUE;");
		}
		else
		{
			_out.println("my ($STREAMING_REQUESTED)                   = $FALSE;");
		}		
		if(((Boolean)_commandDB.getProperty("VerifyHostsEnabled")).booleanValue() == true)
		{
			_out.println("my ($VERIFY_HOSTS_REQUESTED)                = $TRUE;");
		}
		else
		{
			_out.println("my ($VERIFY_HOSTS_REQUESTED)                = $FALSE;");
		}
		if(((Boolean)_commandDB.getProperty("TimeoutEnabled")).booleanValue() == true)
		{
			_out.println("my ($TIMEOUT_REQUESTED)                     = $TRUE;");
		}
		else
		{
			_out.println("my ($TIMEOUT_REQUESTED)                     = $FALSE;");
		}
		_out.println("my ($TIMEOUT_VALUE)                         = \""+ (Integer)_commandDB.getProperty("Timeout")		+ "\";");
		// The run-as user is written in double quotes and later always follows -l in the generated
		// command line, even when the value is empty.
		_out.println("my ($DEFAULT_USER)                          = \""+ _escapeDoubleQuoted((String)_commandDB.getProperty("RunAsUser"))		+ "\";");
		// The command path is single-quoted, so only backslash and the single quote need escaping.
		// When it is non-empty, build_execution_string places export PATH=<value>; in front of the
		// command.
		_out.println("my ($COMMAND_PATH)                          = '"	+ _escapeSingleQuoted((String)_commandDB.getProperty("CommandPath"))		+ "';");
		// The primary key, converted with toString, names the command and is also the fallback
		// report name below.
		_out.println("my ($COMMAND_NAME)                          = \""+ _escapeDoubleQuoted(_commandDB.getPrimaryKey().toString())	+ "\";");
		
		// A null, blank or placeholder ReportName falls back to the primary key. Example: three
		// spaces with key ListUsers yields ListUsers, which is then passed through
		// DistCommandFileManager.conditionalFileName before quoting.
		String reportName = (String)_commandDB.getProperty("ReportName");
		// The null test must come first, because trim and equals on a null reference would throw
		// before the fallback could apply.
		if((reportName == null) || reportName.trim().equals("") || reportName.equals(CommandServiceBundle.getCOMMAND_UNSPECIFIED()))
		{
			reportName = _commandDB.getPrimaryKey().toString();
		}
		reportName = DistCommandFileManager.conditionalFileName(reportName);			
		_out.println("my ($REPORT_NAME)                           = \""+ _escapeDoubleQuoted(reportName)	+ "\";");
		
		String reportPath = _preferences.getReportsPath();
		reportPath = _escapeDoubleQuoted(_getFormattedName(reportPath));
		_out.println("my ($REPORTING_DIR)                         = \""+ reportPath	+ "\";");
		
		// The log path gets the same conversion and escaping. On Windows the preferences must
		// return a non-null value here, because replace is called on it.
		String userLog = _preferences.getLogPathAndFileName();
		userLog = _escapeDoubleQuoted(_getFormattedName(userLog));
		_out.println("my ($LOGGING_PATH)                          = \""+ userLog	+ "\";");
		_out.println();


		_out.println(COMMENT_LINE2);
		_out.println("# Script Options");
		_out.println(COMMENT_LINE2);
		_out.println();

		// These four strings are the only arguments the generated check_options accepts, and
		// @OPTION_FLAGS is the list it scans for prefix matches. A new flag needs a line here, an
		// entry in @OPTION_FLAGS and a branch in check_options.
		_out.println("my ($DEBUG_FLAG)               = \""+DEBUG_FLAG+"\";");
		_out.println("my ($LAUNCH_GUI_FLAG)          = \""+LAUNCH_GUI_FLAG+"\";");
		_out.println("my ($FORMAT_OUTPUT_FLAG)       = \""+FORMAT_OUTPUT_FLAG+"\";");
		_out.println("my ($PROMPT_USER_FLAG)         = \""+PROMPT_USER_FLAG+"\";");
		_out.println("my (@OPTION_FLAGS)             = ($DEBUG_FLAG,");
		_out.println("                                  $LAUNCH_GUI_FLAG,");		
		_out.println("                                  $FORMAT_OUTPUT_FLAG,");
		_out.println("                                  $PROMPT_USER_FLAG);");
		_out.println();
		// Defaults before parsing the command line: the program asks for confirmation and runs
		// without the GUI, debug output or formatting unless arguments change these.
		_out.println("my ($DEBUG)                    = $FALSE;");
		_out.println("my ($LAUNCH_GUI)               = $FALSE;");
		_out.println("my ($FORMAT_OUTPUT)            = $FALSE;");
		_out.println("my ($PROMPT_USER)              = $TRUE;");
		_out.println();

		_out.println(COMMENT_LINE2);
		_out.println("# Dsh Distributed Services");
		_out.println(COMMENT_LINE2);
		_out.println();

		// Both service paths are constants without special characters, so they are quoted without
		// escaping.
		_out.println("my ($DISTRIB_SERVICE)                      = "+"\""+ DISTRIB_SERVICE +"\";");
		_out.println("my ($DISTRIB_POST_PROCESSING_COMMAND)      = "+"\""+ DISTRIB_POST_PROCESSING_COMMAND +"\";");
		_out.println();

		_out.println(COMMENT_LINE2);
		_out.println("# Dsh Option Flags");
		_out.println(COMMENT_LINE2);
		_out.println();

		// Each flag constant becomes a Perl variable of the same name. build_execution_string uses
		// only these variables, so a flag added to the generated command line needs a declaration
		// here as well.
		_out.println("my ($DISTRIB_NODE_OPTION)                         = " +"\""+ DISTRIB_NODE_OPTION +"\";");
		_out.println("my ($DISTRIB_GROUP_OPTION)                        = " +"\""+ DISTRIB_GROUP_OPTION +"\";");
		_out.println("my ($DISTRIB_DEVICE_OPTION)                       = " +"\""+ DISTRIB_DEVICE_OPTION +"\";");
		_out.println("my ($DISTRIB_DEVICE_GROUP_OPTION)                 = " +"\""+ DISTRIB_DEVICE_GROUP_OPTION +"\";");
		_out.println("my ($DISTRIB_RUN_ALL_NODES_OPTION)                = " +"\""+ DISTRIB_RUN_ALL_NODES_OPTION +"\";");
		_out.println("my ($DISTRIB_RUN_ALL_DEVICES_OPTION)              = " +"\""+ DISTRIB_RUN_ALL_DEVICES_OPTION +"\";");
		_out.println("my ($DISTRIB_FANOUT_OPTION)                       = " +"\""+ DISTRIB_FANOUT_OPTION +"\";");
		_out.println("my ($DISTRIB_STREAMING_OPTION)                    = " +"\""+ DISTRIB_STREAMING_OPTION +"\";");        
		_out.println("my ($DISTRIB_VERIFY_HOSTS_OPTION)                 = " +"\""+ DISTRIB_VERIFY_HOSTS_OPTION +"\";");
		_out.println("my ($DISTRIB_USER_OPTION)                         = " +"\""+ DISTRIB_USER_OPTION +"\";");
		_out.println("my ($DISTRIB_REMOTE_SHELL_PATH_OPTION)            = " +"\""+ DISTRIB_REMOTE_SHELL_PATH_OPTION +"\";");
		_out.println("my ($DISTRIB_REMOTE_SHELL_OPTIONS_OPTION)         = " +"\""+ DISTRIB_REMOTE_SHELL_OPTIONS_OPTION +"\";");
		_out.println("my ($DISTRIB_DEVICE_REMOTE_SHELL_OPTIONS_OPTION)  = " +"\""+ DISTRIB_DEVICE_REMOTE_SHELL_OPTIONS_OPTION +"\";");
		_out.println("my ($DISTRIB_TIMEOUT_OPTION)                      = " +"\""+ DISTRIB_TIMEOUT_OPTION +"\";");
		_out.println("my ($DISTRIB_REPORTING_OPTION)                    = " +"\""+ DISTRIB_REPORTING_OPTION +"\";");
		_out.println("my ($DISTRIB_LOGGING_OPTION)                      = " +"\""+ DISTRIB_LOGGING_OPTION +"\";");
		_out.println("my ($DISTRIB_REPORT_NAME_OPTION)                  = " +"\""+ DISTRIB_REPORT_NAME_OPTION +"\";");
		_out.println("my ($DISTRIB_COMMAND_NAME_OPTION)                 = " +"\""+ DISTRIB_COMMAND_NAME_OPTION +"\";");
		_out.println("my ($DISTRIB_COMMAND_DESCRIPTION_OPTION)          = " +"\""+ DISTRIB_COMMAND_DESCRIPTION_OPTION +"\";");
		_out.println("my ($DISTRIB_FILE_WRITING_OPTION)                 = " +"\""+ DISTRIB_FILE_WRITING_OPTION +"\";");
		_out.println("my ($DISTRIB_QUIET_MODE_OPTION)                   = " +"\""+ DISTRIB_QUIET_MODE_OPTION +"\";");
		_out.println();

		_out.println(COMMENT_LINE2);
		_out.println("# Dsh Context Names");
		_out.println(COMMENT_LINE2);
		_out.println();
		
		// Each context name variable is declared under the same support check as the
		// process_*_context_options sub that uses it as a prefix.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DSH_CONTEXT) == true)
		{
			_out.println("my ($DISTRIB_DSH_CONTEXT)                  = " + "\"" + DISTRIB_DSH_CONTEXT + "\";");
		}
		if (DistCommandHelper.isDshContextSupported(DISTRIB_CSM_CONTEXT) == true)
		{
			_out.println("my ($DISTRIB_CSM_CONTEXT)                  = " + "\"" + DISTRIB_CSM_CONTEXT + "\";");
		}
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DIRECTOR_CONTEXT) == true)
		{
			_out.println("my ($DISTRIB_DIRECTOR_CONTEXT)             = " + "\"" + DISTRIB_DIRECTOR_CONTEXT + "\";");
		}
		if (DistCommandHelper.isDshContextSupported(DISTRIB_NIM_CONTEXT) == true)
		{
			_out.println("my ($DISTRIB_NIM_CONTEXT)                  = " + "\"" + DISTRIB_NIM_CONTEXT + "\";");
		}
		_out.println();
				
		_out.println(COMMENT_LINE2);
		_out.println("# Global Variables");
		_out.println(COMMENT_LINE2);
		_out.println();

		// Accumulators shared by the process_*_context_options subs, one per flag: r for -r shell
		// paths, o and O for -o and -O shell options, n and N for -n and -N, d and D for -d and
		// -D, a and A for the all-nodes and all-devices flags. Each holds CONTEXT:value strings.
		_out.println("my (@r_Options);");
		_out.println("my (@o_Options);");
		_out.println("my (@O_Options);");
		_out.println("my (@n_Options);");
		_out.println("my (@N_Options);");
        _out.println("my (@d_Options);");
        _out.println("my (@D_Options);");
        _out.println("my (@a_Options);");
        _out.println("my (@A_Options);");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printDebugMessageFunction()
     */
    public void printDebugMessageFunction()
    {
		// Writes debug_message, which prints only while $DEBUG eq $TRUE. Its ($) prototype passes
		// a single scalar argument.
		_out.println(COMMENT_LINE);
		_out.println("# Sub Functions");
		_out.println(COMMENT_LINE);
		_out.println();
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function displays the string passed to it.");
		_out.println("# This sub-function should be used only for debug messages.");
		_out.println("#");
		_out.println("# @param the messages string to be displayed");
		_out.println("#");
		_debug("#-- This is generated by the printDebugMessageFunction()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();
		
		// debug_message forwards its argument to display_message, so debug output goes to STDOUT
		// together with ordinary messages.
		_out.println("sub debug_message ($)");
		_out.println("{");
		_out.println("    if ($DEBUG eq $TRUE)");
		_out.println("    {");
		_out.println("        display_message (@_);");
		_out.println("    }");
		_out.println("}");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printDisplayMessageFunction()
     */
    public void printDisplayMessageFunction()
    {
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function displays the string passed to it.");
		_out.println("# This sub-function should be used to convey information to");
		_out.println("# users");
		_out.println("#");
		_out.println("# @param the messages string to be displayed");
		_out.println("#");
		_debug("#-- This is generated by the printDisplayMessageFunction()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();
		
		// display_message prints its one argument to STDOUT without adding a newline, which is why
		// every caller ends its text with \n itself.
		_out.println("sub display_message ($)");
		_out.println("{");
		_out.println("    my ($str) = @_;");
		_out.println("    print \"$str\";");
		_out.println("}");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printRunCommandLineFunction()
     */
    public void printRunCommandLineFunction()
    {
		// Writes run_distributed_command_line. It takes the list from build_execution_string and
		// runs it in a forked child, either piping the child's output through
		// DISTRIB_POST_PROCESSING_COMMAND or letting it print directly, and it waits for the child
		// in both cases.
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function executes the command.");
		_out.println("#");
		_debug("#-- This is generated by the printRunCommandLineFunction()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();
		
		_out.println("sub run_distributed_command_line ()");
		_out.println("{");
		_out.println("    debug_message (\"\\nEnter sub-function run_distributed_command()...\\n\");");
		_out.println();
		_out.println("    # construct the execution string based on the parameters");
		// The returned list starts with the service path. Because exec gets more than one element,
		// Perl runs that program directly without a shell, so each element reaches it as one
		// argument.
		_out.println("    my (@execution_string) = build_execution_string();");
		_out.println();
		_out.println("    my ($current_pid);");
		_out.println("    # run the command");
		// Output is piped through the post-processing command only in formatting mode; otherwise
		// the child writes to the inherited STDOUT.
		_out.println("    if ($FORMAT_OUTPUT eq $TRUE) {");
		_out.println("        debug_message (\"Running the command: @execution_string | $DISTRIB_POST_PROCESSING_COMMAND\\n\\n\");");
		_out.println();
		// pipe creates a read end INPUT and a write end OUTPUT. Each process closes the end it
		// does not use, so the parent's read loop sees end-of-file once the child exits.
		_out.println("        pipe(INPUT, OUTPUT);");
		_out.println("        $current_pid = fork;");
		_out.println();
		_out.println("        if ($current_pid == 0) {");
		_out.println("            close(INPUT);");
		// The child duplicates OUTPUT onto STDOUT before exec, so the service's standard output
		// goes into the pipe. Standard error stays on the terminal.
		_out.println("            open(STDOUT, \">>&=OUTPUT\") or die \"Couldn't redirect STDOUT for post processing: $!\";");
		_out.println("            exec (@execution_string);   # Will exit.");
		_out.println("        }");
		_out.println("        elsif ($current_pid) {");
		_out.println("            debug_message(\"In parent process, before wait.\\n\");");
		_out.println();
		_out.println("            close(OUTPUT);");
		// The parent starts the post-processor with a piped open and copies every line from INPUT
		// into it. Closing that handle waits for the post-processor to finish.
		_out.println("            open(POST_PROCESSING_PIPE, \"| $DISTRIB_POST_PROCESSING_COMMAND\") or");
		_out.println("                die \"Couldn't open post processing pipe: $!\";");
		_out.println();
		_out.println("            while (<INPUT>) {");
		_out.println("                print POST_PROCESSING_PIPE $_;");
		_out.println("            }");
		_out.println("            close(POST_PROCESSING_PIPE);");
		_out.println();
		// waitpid runs only after the pipe has been fully read. Waiting first could block forever
		// once the child filled the pipe, since nobody would be reading from it.
		_out.println("            waitpid($current_pid, 0);  # To handle death of child.");
		_out.println();
		_out.println("            debug_message(\"In parent process, after wait.\\n\");");
		_out.println("        }");
		_out.println("        else {");
		// fork returns undef on failure, which reaches this branch and dies with the system error
		// in $!.
		_out.println("            die \"Fork error before command execution: $!\\n\";");	
		_out.println("        }");	
		_out.println("    }");
		_out.println("    else {");
		_out.println("        debug_message (\"Running the command: @execution_string \\n\\n\");");
		_out.println();
		// Without formatting, the parent forks, the child execs the list, and the parent blocks in
		// waitpid until the child ends.
		_out.println("        $current_pid = fork;");
		_out.println();
		_out.println("        if ($current_pid == 0) {");
		_out.println("            exec (@execution_string);");
		_out.println("        }");
		_out.println("        elsif ($current_pid) {");
		_out.println("            debug_message(\"In parent process, before wait.\\n\");");
		_out.println();
		_out.println("            waitpid($current_pid, 0);");
		_out.println();
		_out.println("            debug_message(\"In parent process, after wait.\\n\");");
		_out.println("        }");
		_out.println("        else {");
		_out.println("            die \"fork error: $!\\n\";");	
		_out.println("        }");
		_out.println("    }");
		_out.println();
		_out.println("    debug_message (\"\\nLeave sub-function run_distributed_command().\\n\");");
		_out.println("}");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printRunCommandGUIFunction()
     */
    public void printRunCommandGUIFunction()
    throws Throwable
    {
	// Writes run_distributed_command_gui, which hands the generated program's own path, without a
	// trailing .pl, to a launcher at a fixed path.
	_out.println(COMMENT_LINE);
        _out.println("# This sub-function invokes the");
        _out.println("# Distributed Command Execution Manager GUI");
	_out.println("#");
        _debug("#-- This is generated by the printRunCommandGUIFunction() "
	    + "method");
        
	_out.println(COMMENT_LINE);
	_out.println();

        
	_out.println("sub run_distributed_command_gui ()");
	_out.println("{");
	_out.println("    debug_message (\"Enter sub-function run_distributed_command_gui()...\\n\");");
	_out.println();
		_out.println("    my ($cmd_name) = $0;");
		// The pattern is anchored with $, so only a final .pl is removed: /tmp/listusers.pl
		// becomes /tmp/listusers, and a path without that ending is passed unchanged.
		_out.println("    $cmd_name =~ s/\\.pl$//;");
		_out.println("    debug_message( \"Command name to load is $cmd_name\\n\");");
		_out.println();   
		// Backticks run the launcher through the shell and wait for it to end. Its output is
		// captured and discarded, and main_driver then exits with 0 without running the command.
		_out.println("    `/opt/csm/bin/dcem $cmd_name`; ");
		_out.println();
	_out.println("    debug_message (\"Leave sub-function run_distributed_command_gui().\\n\");");    
	_out.println("}");
	_out.println();
    }

    
    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printBuildCommandFunction()
     */
    public void printBuildCommandFunction()
    {
		// Writes one process_*_context_options sub per supported context, then get_argument and
		// build_execution_string. The context subs fill the shared option arrays, and
		// build_execution_string turns each non-empty array into a flag followed by one
		// comma-joined value.
		_out.println(COMMENT_LINE);
		_out.println("# These sub-functions contruct the complete execution string.");
		_out.println("#");
		_out.println(COMMENT_LINE);
		_out.println();

		// Each context sub always pushes its remote shell onto @r_Options, and pushes its shell
		// options only when they are non-empty after chomp. It then pushes either its context name
		// for run-on-all, or each target and group prefixed with that name.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DSH_CONTEXT) == true)
		{
			// Do the Dsh context work....
			_out.println("sub process_DSH_context_options ()");
			_out.println("{");
			_out.println("    debug_message (\"Enter sub-function process_DSH_context_options()...\\n\");");
			_out.println();
			// Example: with $DSH_REMOTE_SHELL set to /usr/bin/ssh, this pushes DSH:/usr/bin/ssh
			// onto @r_Options.
			_out.println("    push (@r_Options, \"$DISTRIB_DSH_CONTEXT:$DSH_REMOTE_SHELL\");");
			_out.println();
			// chomp removes a trailing newline, so a value ending in a line break does not carry
			// it into the option, and a value that was only a newline counts as empty.
			_out.println("    chomp($DSH_REMOTE_SHELL_OPTIONS);");
			_out.println("    if ($DSH_REMOTE_SHELL_OPTIONS ne \"\")");
			_out.println("    {");	   
			_out.println("        push (@o_Options, \"$DISTRIB_DSH_CONTEXT:$DSH_REMOTE_SHELL_OPTIONS\");");
			_out.println("    }");
			_out.println();
			// Run-on-all replaces the explicit lists for this context, so the context appears
			// either in @a_Options or in @n_Options and @N_Options, never in both.
			_out.println("    if ($DSH_RUN_ON_ALL_TARGETS eq $TRUE)");
			_out.println("    {");
			_out.println("        push (@a_Options, \"$DISTRIB_DSH_CONTEXT\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if ((scalar @DSH_TARGETS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $target (@DSH_TARGETS)");
			_out.println("            {");
			_out.println("                push (@n_Options, \"$DISTRIB_DSH_CONTEXT:$target\");");
			_out.println("            }");
			_out.println("        }");
			_out.println();
			_out.println("        if ((scalar @DSH_GROUPS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $group (@DSH_GROUPS)");
			_out.println("            {");
			_out.println("                push (@N_Options, \"$DISTRIB_DSH_CONTEXT:$group\");");
			_out.println("            }");
			_out.println("        }");
			_out.println("    }");
			_out.println();
			// Setting %ENV here affects the child started later, because the environment is
			// inherited across fork and exec. The -x test skips a path that is missing or not
			// executable.
			_out.println("    if ($DSH_NODEGROUP_PATH ne \"\" && -x $DSH_NODEGROUP_PATH)");
			_out.println("    {");
			_out.println("        $ENV{'DSH_NODEGROUP_PATH'} = $DSH_NODEGROUP_PATH;");
			_out.println("    }");
			_out.println();
			_out.println("    debug_message (\"Leave sub-function process_DSH_context_options().\\n\");");
			_out.println("}");
			_out.println();
		}
		// The CSM sub also handles devices: device shell options go to @O_Options, and devices and
		// device groups go to @d_Options and @D_Options, or CSM goes to @A_Options when all
		// devices are selected.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_CSM_CONTEXT) == true)
		{
			// Do the Csm context work....
			_out.println("sub process_CSM_context_options ()");
			_out.println("{");
			_out.println("    debug_message (\"Enter sub-function process_CSM_context_options()...\\n\");");
			_out.println();
			_out.println("    push (@r_Options, \"$DISTRIB_CSM_CONTEXT:$CSM_NODE_REMOTE_SHELL\");");
			_out.println();
			_out.println("    chomp($CSM_NODE_REMOTE_SHELL_OPTIONS);");
			_out.println("    if ($CSM_NODE_REMOTE_SHELL_OPTIONS ne \"\")");
			_out.println("    {");	   
			_out.println("        push (@o_Options, \"$DISTRIB_CSM_CONTEXT:$CSM_NODE_REMOTE_SHELL_OPTIONS\");");
			_out.println("    }");
			_out.println();
			_out.println("    chomp($CSM_DEVICE_REMOTE_SHELL_OPTIONS);");
			_out.println("    if ($CSM_DEVICE_REMOTE_SHELL_OPTIONS ne \"\")");
			_out.println("    {");	   
			_out.println("        push (@O_Options, \"$DISTRIB_CSM_CONTEXT:$CSM_DEVICE_REMOTE_SHELL_OPTIONS\");");
			_out.println("    }");
			_out.println();
			_out.println("    if ($CSM_RUN_ON_ALL_NODES eq $TRUE)");
			_out.println("    {");
			_out.println("        push (@a_Options, \"$DISTRIB_CSM_CONTEXT\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if ((scalar @CSM_NODES) > 0)");
			_out.println("        {");
			_out.println("            foreach my $target (@CSM_NODES)");
			_out.println("            {");
			_out.println("                push (@n_Options, \"$DISTRIB_CSM_CONTEXT:$target\");");
			_out.println("            }");
			_out.println("        }");
			_out.println();
			_out.println("        if ((scalar @CSM_NODE_GROUPS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $group (@CSM_NODE_GROUPS)");
			_out.println("            {");
			_out.println("                push (@N_Options, \"$DISTRIB_CSM_CONTEXT:$group\");");
			_out.println("            }");
			_out.println("        }");
			_out.println("    }");
			_out.println();
			_out.println("    if ($CSM_RUN_ON_ALL_DEVICES eq $TRUE)");
			_out.println("    {");
			_out.println("        push (@A_Options, \"$DISTRIB_CSM_CONTEXT\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if ((scalar @CSM_DEVICES) > 0)");
			_out.println("        {");
			_out.println("            foreach my $target (@CSM_DEVICES)");
			_out.println("            {");
			_out.println("                push (@d_Options, \"$DISTRIB_CSM_CONTEXT:$target\");");
			_out.println("            }");
			_out.println("        }");
			_out.println();			
			_out.println("    if ((scalar @CSM_DEVICE_GROUPS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $group (@CSM_DEVICE_GROUPS)");
			_out.println("            {");
			_out.println("                push (@D_Options, \"$DISTRIB_CSM_CONTEXT:$group\");");
			_out.println("            }");
			_out.println("        }");
			_out.println("    }");
			_out.println();
			_out.println("    debug_message (\"Leave sub-function process_CSM_context_options().\\n\");");
			_out.println("}");
			_out.println();
		}
		
		// The Director sub has the same steps as the DSH sub, except that it sets no environment
		// variable.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DIRECTOR_CONTEXT) == true)
		{
			// Do the Director context work....
			_out.println("sub process_Director_context_options ()");
			_out.println("{");
			_out.println("    debug_message (\"Enter sub-function process_Director_context_options()...\\n\");");
			_out.println();
			_out.println("    push (@r_Options, \"$DISTRIB_DIRECTOR_CONTEXT:$DIRECTOR_REMOTE_SHELL\");");
			_out.println();
			_out.println("    chomp($DIRECTOR_REMOTE_SHELL_OPTIONS);");
			_out.println("    if ($DIRECTOR_REMOTE_SHELL_OPTIONS ne \"\")");
			_out.println("    {");	   
			_out.println("        push (@o_Options, \"$DISTRIB_DIRECTOR_CONTEXT:$DIRECTOR_REMOTE_SHELL_OPTIONS\");");
			_out.println("    }");
			_out.println();
			_out.println("    if ($DIRECTOR_RUN_ON_ALL_SYSTEMS eq $TRUE)");
			_out.println("    {");
			_out.println("        push (@a_Options, \"$DISTRIB_DIRECTOR_CONTEXT\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if ((scalar @DIRECTOR_SYSTEMS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $target (@DIRECTOR_SYSTEMS)");
			_out.println("            {");
			_out.println("                push (@n_Options, \"$DISTRIB_DIRECTOR_CONTEXT:$target\");");
			_out.println("            }");
			_out.println("        }");
			_out.println();
			_out.println("        if ((scalar @DIRECTOR_GROUPS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $group (@DIRECTOR_GROUPS)");
			_out.println("            {");
			_out.println("                push (@N_Options, \"$DISTRIB_DIRECTOR_CONTEXT:$group\");");
			_out.println("            }");
			_out.println("        }");
			_out.println("    }");
			_out.println();			
			_out.println("    debug_message (\"Leave sub-function process_Director_context_options().\\n\");");
			_out.println("}");
			_out.println();		
		}

		// The NIM sub has the same steps as the Director sub, using the NIM variables declared by
		// printMetaData.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_NIM_CONTEXT) == true)
		{
			// Do the NIM context work....
			_out.println("sub process_NIM_context_options ()");
			_out.println("{");
			_out.println("    debug_message (\"Enter sub-function process_NIM_context_options()...\\n\");");
			_out.println("    ");
			_out.println("    push (@r_Options, \"$DISTRIB_NIM_CONTEXT:$NIM_REMOTE_SHELL\");");
			_out.println("    ");
			_out.println("    chomp($NIM_REMOTE_SHELL_OPTIONS);");
			_out.println("    if ($NIM_REMOTE_SHELL_OPTIONS ne \"\")");
			_out.println("    {");	   
			_out.println("        push (@o_Options, \"$DISTRIB_NIM_CONTEXT:$NIM_REMOTE_SHELL_OPTIONS\");");
			_out.println("    }");		
			_out.println("    ");			
			_out.println("    if ($NIM_RUN_ON_ALL_HOSTS eq $TRUE) ");
			_out.println("    {");
			_out.println("        push (@a_Options, \"$DISTRIB_NIM_CONTEXT\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if ((scalar @NIM_HOSTS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $target (@NIM_HOSTS)");
			_out.println("            {");
			_out.println("                push (@n_Options, \"$DISTRIB_NIM_CONTEXT:$target\");");
			_out.println("            }");
			_out.println("        }");
			_out.println();	
			_out.println("        if ((scalar @NIM_GROUPS) > 0)");
			_out.println("        {");
			_out.println("            foreach my $group (@NIM_GROUPS)");
			_out.println("            {");
			_out.println("                push (@N_Options, \"$DISTRIB_NIM_CONTEXT:$group\");");
			_out.println("            }");
			_out.println("        }");
			_out.println("    }");	
			_out.println("    ");			
			_out.println("    debug_message (\"Leave sub-function process_NIM_context_options().\\n\");");
			_out.println("}");	
			_out.println("");
		}
	
		// get_argument takes an array reference and joins the elements with commas: (DSH:h1,
		// CSM:n2) becomes DSH:h1,CSM:n2. An empty array would yield an empty string, but every
		// caller below first checks that the array is non-empty.
		_out.println("sub get_argument($)");
		_out.println("{");
		_out.println("    debug_message (\"Enter sub-function get_argument()...\\n\");");
		_out.println("    ");
		_out.println("    my ($options_ref) = @_;");
		_out.println("    my (@options) = @$options_ref;");
		_out.println("    my ($argument) = \"\";");
		_out.println("    ");
		_out.println("    foreach my $option (@options)");
		_out.println("    {");
		_out.println("        if ($argument ne \"\")");
		_out.println("        {");
		_out.println("            $argument = \"$argument,$option\";");
		_out.println("        }");
		_out.println("        else");
		_out.println("        {");
		_out.println("            $argument = $option;");
		_out.println("        }");
		_out.println("    }");
		_out.println("    ");
		_out.println("    debug_message (\"Leave sub-function get_argument().\\n\");");
		_out.println("    return $argument;");
		_out.println("}");
		_out.println("");	
		_out.println("sub build_execution_string ()");
		_out.println("{");
		_out.println("    debug_message (\"Enter sub-function build_execution_string()...\\n\");");
		_out.println("    ");
		_out.println("    my ($i) = 0;");
		_out.println("    my ($cmd_path) = \"\";");
		_out.println("    my (@execution_string);");
		_out.println();
		
		// The context subs run before the list is built so that the shared arrays are filled. Each
		// call is written under the same support check as its sub's definition. The arrays are not
		// cleared, so a second call in the same run would append every entry again.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DSH_CONTEXT) == true)
		{	
			_out.println("    process_DSH_context_options();");
		}
		if (DistCommandHelper.isDshContextSupported(DISTRIB_CSM_CONTEXT) == true)
		{
			_out.println("    process_CSM_context_options();");
		}
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DIRECTOR_CONTEXT) == true)
		{
			_out.println("    process_Director_context_options();");
		}
		if (DistCommandHelper.isDshContextSupported(DISTRIB_NIM_CONTEXT) == true)
		{
			_out.println("    process_NIM_context_options();");
		}
		_out.println();	
		
		// $i indexes the next free slot. Every flag that takes a value is immediately followed by
		// that value, so the service sees pairs such as -f followed by the fanout.
		_out.println("    $execution_string[$i++] = $DISTRIB_SERVICE;");
		_out.println("    $execution_string[$i++] = $DISTRIB_FANOUT_OPTION;");
		_out.println("    $execution_string[$i++] = $FANOUT;");
		_out.println("    ");	
		_out.println("    if ($VERIFY_HOSTS_REQUESTED  eq $TRUE)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_VERIFY_HOSTS_OPTION;");
		_out.println("   }");
		_out.println("    ");
		_out.println("    if (($TIMEOUT_REQUESTED eq $TRUE))");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_TIMEOUT_OPTION;");
		_out.println("        $execution_string[$i++]= $TIMEOUT_VALUE;");
		_out.println("    }");
		_out.println("    ");	
		_out.println("    $execution_string[$i++] = $DISTRIB_REPORTING_OPTION;");
		_out.println("    $execution_string[$i++] = $REPORTING_DIR;");
		_out.println("    ");	
		_out.println("    $execution_string[$i++] = $DISTRIB_LOGGING_OPTION;");
		_out.println("    $execution_string[$i++] = $LOGGING_PATH;");
		_out.println("    ");	
		// Streaming, quiet mode and -F with the reports directory are added only when
		// -format_output was not given; in that mode stdout goes to the post-processor instead.
		_out.println("    if (($FORMAT_OUTPUT eq $FALSE) && ($STREAMING_REQUESTED eq $TRUE))");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_STREAMING_OPTION;");
		_out.println("    }");
		_out.println("    ");
		_out.println("    if ($FORMAT_OUTPUT eq $FALSE)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_QUIET_MODE_OPTION;");
		_out.println("        $execution_string[$i++] = $DISTRIB_FILE_WRITING_OPTION;");
		_out.println("        $execution_string[$i++] = $REPORTING_DIR;");
		
		_out.println("    }");
		_out.println("    ");		
		_out.println("    if ($COMMAND_NAME ne \"\")");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_COMMAND_NAME_OPTION;");
		_out.println("        $execution_string[$i++] = $COMMAND_NAME;");
		_out.println("    }");
		_out.println("    ");		
		_out.println("    if ($REPORT_NAME ne \"\")");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_REPORT_NAME_OPTION;");
		_out.println("        $execution_string[$i++] = $REPORT_NAME;");
		_out.println("    }");
		_out.println("    ");	
	    _out.println("    if ($COMMAND_DESCRIPTION ne \"\")");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_COMMAND_DESCRIPTION_OPTION;");
		_out.println("        $execution_string[$i++] = $COMMAND_DESCRIPTION;");
		_out.println("    }");
		_out.println("    ");	
		// -l and the user are always passed, even when the user string is empty.
		_out.println("    $execution_string[$i++] = $DISTRIB_USER_OPTION;");
		_out.println("    $execution_string[$i++] = $DEFAULT_USER;");
		_out.println("    ");	
		// Each array adds its flag and a joined value only when non-empty, in a fixed order: -r,
		// -o, -O, -n, -N, -d, -D, then the all-nodes and all-devices flags.
		_out.println("    if ((scalar @r_Options) > 0) ");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_REMOTE_SHELL_PATH_OPTION;");
		_out.println("        $execution_string[$i++] = get_argument(\\@r_Options);");
		_out.println("    }");
		_out.println("    ");	
		_out.println("    if ((scalar @o_Options) > 0)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_REMOTE_SHELL_OPTIONS_OPTION;");
		_out.println("        $execution_string[$i++] = get_argument(\\@o_Options);");
		_out.println("    } ");	
		_out.println("    ");	
		_out.println("    if ((scalar @O_Options) > 0)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_DEVICE_REMOTE_SHELL_OPTIONS_OPTION;");
		_out.println("        $execution_string[$i++] = get_argument(\\@O_Options);");
		_out.println("    } ");	
		_out.println("    ");	
		_out.println("    if ((scalar @n_Options) > 0)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_NODE_OPTION;");
		_out.println("        $execution_string[$i++] = get_argument(\\@n_Options);");
		_out.println("    } ");	
		_out.println("    ");	
		_out.println("    if ((scalar @N_Options) > 0)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_GROUP_OPTION;");
		_out.println("        $execution_string[$i++] = get_argument(\\@N_Options);");
		_out.println("    } ");
		_out.println("    ");
        _out.println("    if ((scalar @d_Options) > 0)");
        _out.println("    {");
        _out.println("        $execution_string[$i++] = $DISTRIB_DEVICE_OPTION;");
        _out.println("        $execution_string[$i++] = get_argument(\\@d_Options);");
        _out.println("    } ");
        _out.println("    ");    
        _out.println("    if ((scalar @D_Options) > 0)");
        _out.println("    {");
        _out.println("        $execution_string[$i++] = $DISTRIB_DEVICE_GROUP_OPTION;");
        _out.println("        $execution_string[$i++] = get_argument(\\@D_Options);");
        _out.println("    } ");		
		_out.println("    ");	
		_out.println("    if ((scalar @a_Options) > 0)");
		_out.println("    {");
		_out.println("        $execution_string[$i++] = $DISTRIB_RUN_ALL_NODES_OPTION;");
		_out.println("        $execution_string[$i++] = get_argument(\\@a_Options);");
		_out.println("    } ");
		_out.println("    ");
        _out.println("    if ((scalar @A_Options) > 0)");
        _out.println("    {");
        _out.println("        $execution_string[$i++] = $DISTRIB_RUN_ALL_DEVICES_OPTION;");
        _out.println("        $execution_string[$i++] = get_argument(\\@A_Options);");
        _out.println("    } ");	
		_out.println("    ");
		// With /usr/bin as the path, the last element becomes export PATH=/usr/bin; followed by
		// the command text. With an empty path, join still inserts its separator, so the element
		// starts with a single space.
		_out.println("    if ($COMMAND_PATH ne '')");
		_out.println("    {");
		_out.println("        $cmd_path = \"export PATH=$COMMAND_PATH;\";");
		_out.println("        debug_message (\"Command path string is: $cmd_path\\n\");");
		_out.println("    }");
		_out.println("    ");
		// The PATH prefix and the command form one final list element, so the whole shell text
		// reaches the service as a single argument.
		_out.println("    $execution_string[$i++] = join(\" \", $cmd_path, $CMD_DEFINITION);");
		_out.println("    debug_message (\"Execution string is: @execution_string\\n\");");
		_out.println("    ");
		_out.println("    debug_message (\"Leave sub-function build_execution_string().\\n\");");
		_out.println("    return (@execution_string);");
		_out.println("}");

    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printConfirmCommandFunction()
     */
    public void printConfirmCommandFunction()
    throws Throwable
    {
		// Writes confirm_command_execution, which shows the command and every supported context's
		// targets, then reads y or n from STDIN and returns $TRUE or $FALSE.
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function asks the user whether the program should");
		_out.println("# continue or not.");
		_out.println("#");
		_out.println(COMMENT_LINE);
		_out.println("");
		
		_out.println("sub confirm_command_execution ()");
		_out.println("{");
		_out.println("    debug_message (\"Enter sub-function confirm_command_execution()...\\n\");");
		_out.println("    ");
		_out.println("    my ($indent) = \"    \";");
		_out.println("    my ($host);");
		_out.println("    my ($group);");
		_out.println("    my ($reply) = \"\";");
		_out.println();
		
		_out.println("    display_message(\"The following command is about to be executed on the targets listed below.\\n\");");
		_out.println("    display_message(\"\\n\");");
		_out.println("    display_message(\"Command:\\n\\n\");");
		_out.println();
		// Every newline in the command, including the final one from the here-document, is
		// followed by the indent. Example: ls, newline, pwd, newline prints as two indented lines
		// followed by a trailing indent.
		_out.println("    my ($formattedCommandDefinition) = $CMD_DEFINITION;");
		_out.println("    $formattedCommandDefinition =~ s/\\n/\\n$indent/g;");
		_out.println();
		_out.println("    display_message(\"$indent$formattedCommandDefinition\");");
		_out.println("    display_message(\"\\n\");");
		_out.println();
		_out.println("    my ($formattedTargets);");
		_out.println();
			
		// For each supported context, the program prints either the run-on-all message or each
		// list, printing none for an empty list. Contexts appear in the same order as in
		// printMetaData.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DSH_CONTEXT) == true)
		{	
			// Do the Dsh context work....
			_out.println("    if ($DSH_RUN_ON_ALL_TARGETS eq $TRUE) ");
			_out.println("    {");
			_out.println("        display_message(\"DSH targets: Run on all targets\\n\\n\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("\t      if (scalar(@DSH_TARGETS))");
			_out.println("        {");
			_out.println("            display_message(\"DSH targets:\\n\\n\");");
			_out.println();
			_out.println("            foreach my $target (@DSH_TARGETS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$target\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"DSH targets: none\\n\\n\");");
			_out.println("        }");
			_out.println();
			_out.println("\t      if (scalar(@DSH_GROUPS))");
			_out.println("        {");		
			_out.println("            display_message(\"DSH groups:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $group (@DSH_GROUPS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$group\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"DSH groups: none\\n\\n\");");
			_out.println("        }");
			_out.println("    }");	   
			_out.println();
		}
		// The CSM context prints four lists, covering nodes, node groups, devices and device
		// groups, under its two separate run-on-all flags.
		if (DistCommandHelper.isDshContextSupported(DISTRIB_CSM_CONTEXT) == true)
		{	
			// Do the Csm context work....
			_out.println("    if ($CSM_RUN_ON_ALL_NODES eq $TRUE)");
			_out.println("    {");
			_out.println("        display_message(\"CSM nodes: Run on all nodes\\n\\n\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if (scalar(@CSM_NODES))");
			_out.println("        {");
			_out.println("            display_message(\"CSM nodes:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $target (@CSM_NODES)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$target\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"CSM nodes: none\\n\\n\");");
			_out.println("        }");
			_out.println("        ");
			_out.println("\t      if (scalar(@CSM_NODE_GROUPS))");
			_out.println("        {");
			_out.println("            display_message(\"CSM node groups:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $group (@CSM_NODE_GROUPS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$group\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"CSM node groups: none\\n\\n\");");
			_out.println("        }");
			_out.println("    }");
			_out.println("    ");	
			_out.println("    if ($CSM_RUN_ON_ALL_DEVICES eq $TRUE) ");
			_out.println("    {");
			_out.println("        display_message(\"CSM devices: Run on all devices\\n\\n\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("\t      if (scalar(@CSM_DEVICES))");
			_out.println("        {");
			_out.println("            display_message(\"CSM devices:\\n\\n\");");
			_out.println("            ");			
			_out.println("            foreach my $target (@CSM_DEVICES)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$target\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"CSM devices: none\\n\\n\");");
			_out.println("        }");
			_out.println("\t    ");
			_out.println("\t      if (scalar(@CSM_DEVICE_GROUPS))");
			_out.println("        {");
			_out.println("            display_message(\"CSM device groups:\\n\\n\");");
			_out.println("            ");			
			_out.println("            foreach my $group (@CSM_DEVICE_GROUPS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$group\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"CSM device groups: none\\n\\n\");");
			_out.println("        }");
			_out.println("    }");
			_out.println("");
		}
		
		if (DistCommandHelper.isDshContextSupported(DISTRIB_DIRECTOR_CONTEXT) == true)
		{
			// Do the Director context work....			
			_out.println("    if ($DIRECTOR_RUN_ON_ALL_SYSTEMS eq $TRUE) ");
			_out.println("    {");
			_out.println("        display_message(\"Director systems: Run on all systems\\n\\n\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("        if (scalar(@DIRECTOR_SYSTEMS))");
			_out.println("        {");
			_out.println("            display_message(\"Director systems:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $target (@DIRECTOR_SYSTEMS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$target\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"Director systems: none\\n\\n\");");
			_out.println("        }");
			_out.println("\t      ");
			_out.println("\t      if (scalar(@DIRECTOR_GROUPS))");
			_out.println("        {");
			_out.println("            display_message(\"Director groups:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $group (@DIRECTOR_GROUPS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$group\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"Director groups: none\\n\\n\");");
			_out.println("        }");
			_out.println("    }");
			_out.println("");
		}

		if (DistCommandHelper.isDshContextSupported(DISTRIB_NIM_CONTEXT) == true)
		{
			// Do the NIM context work....		
			_out.println("    if ($NIM_RUN_ON_ALL_HOSTS eq $TRUE) ");
			_out.println("    {");
			_out.println("        display_message(\"NIM hosts: Run on all hosts\\n\\n\");");
			_out.println("    }");
			_out.println("    else");
			_out.println("    {");
			_out.println("\t      if (scalar(@NIM_HOSTS))");
			_out.println("        {");
			_out.println("            display_message(\"NIM hosts:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $target (@NIM_HOSTS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$target\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"NIM hosts: none\\n\\n\");");
			_out.println("        }");
			_out.println("\t    ");
			_out.println("\t      if (scalar(@NIM_GROUPS))");
			_out.println("        {");
			_out.println("            display_message(\"NIM groups:\\n\\n\");");
			_out.println("            ");
			_out.println("            foreach my $group (@NIM_GROUPS)");
			_out.println("            {");
			_out.println("                display_message(\"$indent$group\\n\");");
			_out.println("            }");
			_out.println("            display_message(\"\\n\");");
			_out.println("        }");
			_out.println("        else");
			_out.println("        {");
			_out.println("            display_message(\"NIM groups: none\\n\\n\");");
			_out.println("        }");
			_out.println("    }");
			_out.println("    ");
		}
			
		// The loop repeats until the reply contains y, Y, n or N anywhere in it. At end of input
		// <STDIN> returns undef, which ends the loop; the later test then fails and the sub
		// returns $FALSE.
		_out.println("    while (defined($reply) && $reply !~ /[yYnN]/ )");
		_out.println("    {");
		_out.println("        display_message (\"Do you wish to continue (y/n)?: \");");
		_out.println("        $reply = <STDIN>;");
		// chop removes the last character, which for a line typed at the terminal is the newline
		// from Enter.
		_out.println("        chop ($reply);");
		_out.println("    }");
		_out.println("    ");
		_out.println("    debug_message (\"Leave sub-function confirm_command_execution().\\n\");");
		_out.println("    ");
		_out.println("    # Check the reply to determine whether to continue");
		// Any y or Y in the reply means continue, so yes returns $TRUE while n or no returns
		// $FALSE.
		_out.println("    if ($reply =~ /[yY]/)");
		_out.println("    {");
		_out.println("        return($TRUE);");
		_out.println("    }");
		_out.println("    else");
		_out.println("    {");
		_out.println("        return ($FALSE);");
		_out.println("    }");
		_out.println("}"); 
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printExitFunction()
     */
    public void printExitFunction()
    {	
		// Writes exit_program, which prints its message and exits with the given code. main_driver
		// uses 0 after the GUI and 1 when the user declines; usage uses 1.
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function exits the program with an appropriate");
		_out.println("# exit code.");
		_out.println("#");
		_out.println("# @param");
		_out.println("#");
		_debug("#-- This is generated by the printExitFunction()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();
			
		_out.println("sub exit_program ($$)");
		_out.println("{");
		_out.println("    debug_message (\"Enter sub-function exit_program()...\\n\");");
		_out.println();
		_out.println("    my ($msg, $exit_code) = @_;");
		_out.println();
		_out.println("    display_message ($msg);");
		_out.println();
		_out.println("    debug_message (\"Leave sub-function exit_program().\\n\");");
		_out.println("    debug_message (\"Exiting program with exit_code: $exit_code\\n\");");
		_out.println("    exit ($exit_code);");
		_out.println("}");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printUsageFunction()
     */
    public void printUsageFunction()
    {		
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function display the usage message for this command");
		_out.println("#");
		_out.println("# @param");
		_out.println("#");
		_debug("#-- This is generated by the printUsageFunction()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();
			
		// usage prints the offending option and a synopsis built from the flag variables, then
		// exits with status 1 through exit_program, so check_options stops at the first bad
		// argument.
		_out.println("sub usage ($)");
		_out.println("{");
		_out.println("    debug_message (\"Enter sub-function usage()...\\n\");");
		_out.println();
		_out.println("    my ($bad_option) = @_;");
		_out.println("    display_message ($bad_option);");
		_out.println();
		// $0 is the path the program was started with, so the synopsis shows the actual file name.
		_out.println("    display_message (\"Usage: perl $0 [$DEBUG_FLAG] [$PROMPT_USER_FLAG] [$FORMAT_OUTPUT_FLAG]\\n\\n\");");
		_out.println();
		_out.println("    display_message (\" $DEBUG_FLAG\\t\\t\\t- displays debug messages\\n\");");
		_out.println("    display_message (\" $PROMPT_USER_FLAG\\t- does not prompt user for input\\n\");");
		_out.println("    display_message (\" $FORMAT_OUTPUT_FLAG\\t\\t- formats stdout output\\n\");");
		_out.println();
		_out.println("    exit_program(\"\", 1);");
		_out.println();
		_out.println("    debug_message (\"Leave sub-function usage().\\n\");");
		_out.println("}");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printCheckOptionsFunction()
     */
    public void printCheckOptionsFunction()
    {
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function check all the options, in the");
		_out.println("# @ARGV array.");
		_out.println("# Flags are assumed to begin with a '-' (dash or minus sign).");
		_out.println("#");
		_debug("#-- This is generated by the printCheckOptionsFunction ()"
		+ " method");

		_out.println(COMMENT_LINE);
		_out.println();
			
		// check_options scans @ARGV and accepts an argument when it is a prefix of exactly one
		// flag. index returns 0 when the flag begins with the argument.
		_out.println("sub check_options ()");
		_out.println("{");
		_out.println("    debug_message (\"Enter sub-function check _options ()...\\n\");");
		_out.println();
		_out.println("    my ($CMD_OPTION) = \"\";");
		_out.println("    my ($TMP_CMD_OPTION) = \"\";");
		_out.println("    my ($OPTION_FLAG) = \"\";");
		_out.println();
		_out.println("    foreach $CMD_OPTION (@ARGV)");
		_out.println("    {");
		_out.println("        $TMP_CMD_OPTION = \"\";");
		_out.println();
		_out.println("        # Check for incomplete and/or ambigous options");
		_out.println("        foreach $OPTION_FLAG (@OPTION_FLAGS)");
		_out.println("        {");
		// Examples: -d prefixes only -debug, -f only -format_output and -n only -non_interactive.
		// A lone - prefixes all four and is reported as ambiguous. -x prefixes none, so
		// $TMP_CMD_OPTION stays empty and the bad-option branch runs.
		_out.println("            if (index ($OPTION_FLAG, $CMD_OPTION) ==  0)");
		_out.println("            {");
		_out.println("                if ($TMP_CMD_OPTION eq \"\")");
		_out.println("                {");
		_out.println("                    $TMP_CMD_OPTION = $OPTION_FLAG;");
		_out.println("                }");
		_out.println("                else");
		_out.println("                {");
		// last ends the inner scan on the second match. Every real flag starts with -, so this
		// marker cannot be confused with one.
		_out.println("                    $TMP_CMD_OPTION = \"AMBIGUOUS\"; #ambiguous");
		_out.println("                    last;");
		_out.println("                }");
		_out.println("            }");
		_out.println("        }");
		_out.println();
		_out.println("        if ($TMP_CMD_OPTION eq $PROMPT_USER_FLAG)");
		_out.println("        {");
		_out.println("            debug_message (\"Setting PROMPT_USER to FALSE.\\n\");");
		_out.println("            $PROMPT_USER = $FALSE;");
		_out.println("        }");
		_out.println("        elsif ($TMP_CMD_OPTION eq $LAUNCH_GUI_FLAG)");
		_out.println("        {");
		_out.println("            debug_message (\"Setting LAUNCH_GUI to TRUE.\\n\");");
		_out.println("            $LAUNCH_GUI = $TRUE;");
		_out.println("        }");
		_out.println("        elsif ($TMP_CMD_OPTION eq $FORMAT_OUTPUT_FLAG)");
		_out.println("        {");
		_out.println("            debug_message (\"Setting FORMAT_OUTPUT to TRUE.\\n\");");
		_out.println("            $FORMAT_OUTPUT = $TRUE;");
		_out.println("        }");
		_out.println("        elsif ($TMP_CMD_OPTION eq $DEBUG_FLAG)");
		_out.println("        {");
		// $DEBUG is set before the message so that this debug line is itself printed.
		_out.println("            $DEBUG = $TRUE;");
		_out.println("            debug_message (\"Setting DEBUG to TRUE.\\n\");");
		_out.println("        }");
		_out.println("        elsif ($TMP_CMD_OPTION eq \"AMBIGUOUS\")");
		_out.println("        {");
		_out.println("            usage (\"Ambiguous option: $CMD_OPTION\\n\\n\");");
		_out.println("        }");
		_out.println("        else");
		_out.println("        {");
		_out.println("            usage (\"Error! Bad option: $CMD_OPTION\\n\\n\");");
		_out.println("        }");
		_out.println("    }");
		_out.println();
		_out.println("    debug_message (\"Leave sub-function check _options ().\\n\");");
		_out.println("}");
		_out.println();
    }
    
    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printMainDriverFunction()
     */
    public void printMainDriverFunction()
    {
		_out.println(COMMENT_LINE);
		_out.println("# This sub-function invokes all other subfunctions and is");
		_out.println("# responsible for executing the command.");
		_out.println("#");
		_debug("#-- This is generated by the printMainDriverFunction ()"
		+ " method");
	
		_out.println(COMMENT_LINE);
		_out.println();

		// Options are parsed before the first debug message, so -debug already applies to it. The
		// GUI path exits with 0 before any prompt and declining exits with 1, so
		// run_distributed_command_line is reached only when neither happens.
		_out.println("sub main_driver ()");
		_out.println("{");
		_out.println("    # Check if any command line arguments have been passed in");
		_out.println("    check_options ();");
		_out.println();
		_out.println("    debug_message (\"Enter function main_driver()...\\n\");");
		_out.println();
		// The default is the same string as $TRUE, so a program run with -non_interactive goes
		// straight to the command.
		_out.println("    my ($continue_program) = \"TRUE\";");
		_out.println("    my ($error_code) = 0;");
		_out.println();
		_out.println("    # What about the GUI option........");
		_out.println("    if ($LAUNCH_GUI eq $TRUE)");
		_out.println("    {");
		_out.println("        display_message (\"Launching GUI...\\n\");");
		_out.println();		
		_out.println("        run_distributed_command_gui();");
		_out.println();
		_out.println("        exit_program (\"\", 0 );");
		_out.println("    }");
		_out.println();
		_out.println("    debug_message (\"User prompt setting is: $PROMPT_USER\\n\");");
		_out.println();
		_out.println("    if ($PROMPT_USER eq $TRUE)");
		_out.println("    {");
		_out.println("        $continue_program = confirm_command_execution ();");
		_out.println("        if ($continue_program eq $FALSE)");
		_out.println("        {");
		_out.println("            my ($exit_msg) = \"Program exited without executing command.\\n\";");
		_out.println("            exit_program ($exit_msg, 1 );");
		_out.println("        }");
		_out.println("    }");
		_out.println();
		_out.println("    # After all the GUI and PROMPT options have been processed,");
		_out.println("    # we are now ready to run the script");
		_out.println("    run_distributed_command_line ();");
		_out.println();
		_out.println("    debug_message (\"Leave function main_driver().\\n\");");
		_out.println("}");
		_out.println();
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printProgramStart()
     */
    public void printProgramStart()
    {
	// main_driver is called at file scope after the my assignments have run, so the subs see
	// initialised values; this output must therefore follow printMetaData's. The final 0; only
	// gives a last expression and does not set the exit status.
	_out.println(COMMENT_LINE);
	_out.println("# This the start of the script.");
	_out.println("#");
        _debug("#-- This is generated by the printProgramStart () method");
       
	_out.println(COMMENT_LINE);
	_out.println();
		
	_out.println("main_driver ();");
	_out.println();
	_out.println("0;  # return 0 (no error from this script)");
	_out.println();
    }
    
    
    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#printFooter()
     */
    public void printFooter()
    {
		// Writes only comment lines marking the end of the generated program.
		_out.println(COMMENT_LINE);
		_out.println("#----------------- This is the END of the Script --------------");
		_out.println("#");
        _debug("#-- This is generated by the printFooter () method");
       
		_out.println(COMMENT_LINE);
		_out.println();
		
    }	

    /* (non-Javadoc)
     * @see IDistCommandScriptWriter#closeScriptWriter()
     */
    public void closeScriptWriter()
    throws Throwable
    {
		// close flushes the buffered text to disk and must come before the access change. After
		// it, print calls on _out write nothing.
		_out.close();

		// Passes read-execute for all three access arguments, so the program can be run but not
		// rewritten until a later openScriptWriter restores write access.
		DistCommandFileManager.setFileAccess(_scriptFile, DistCommandFileManager.FILE_ACCESS_READ_EXECUTE, DistCommandFileManager.FILE_ACCESS_READ_EXECUTE, DistCommandFileManager.FILE_ACCESS_READ_EXECUTE); 
    }
	
	// Debug output is disabled.
	protected static void _debug(String message)
	{
	}   
	
	/**
	 * Escapes text for a Perl single-quoted literal, where only backslash and the single quote are
	 * special: it's becomes it\'s and a\b becomes a\\b. String.valueOf turns null into the text
	 * null.
	 */
	private static String _escapeSingleQuoted(Object value)
	{
	    String s = String.valueOf(value);
	    // The input length is only the starting capacity; each escaped character just makes the
	    // buffer grow.
	    StringBuffer buf = new StringBuffer(s.length());
	    for (int i = 0; i < s.length(); i++)
	    {
	        char c = s.charAt(i);
	        if (c == '\\' || c == '\'')
	        {
	            buf.append('\\');
	        }
	        buf.append(c);
	    }
	    return buf.toString();
	}

	private static String _escapeDoubleQuoted(Object value)
	{
	    String s = String.valueOf(value);
	    StringBuffer buf = new StringBuffer(s.length());
	    for (int i = 0; i < s.length(); i++)
	    {
	        char c = s.charAt(i);
	        if (c == '\\' || c == '"' || c == '$' || c == '@')
	        {
	            buf.append('\\');
	        }
	        buf.append(c);
	    }
	    return buf.toString();
	}

	/**
	 * Returns a new Vector of escaped strings in the same order, leaving the input unchanged.
	 * Elements that are not strings are converted with String.valueOf first.
	 */
	private static Vector _singleQuotedValues(Vector values)
	{
	    Vector escaped = new Vector(values.size());
	    for (Iterator it = values.iterator(); it.hasNext();)
	    {
	        escaped.add(_escapeSingleQuoted(it.next()));
	    }
	    return escaped;
	}

	/**
	 * On Windows only, backslashes become forward slashes, so C:\reports\out becomes
	 * C:/reports/out. On other platforms the name is returned unchanged, including null.
	 */
	private String _getFormattedName(String name)
	{
	    if(DistCommandHelper.isPlatformWindows())
	    {
	        return name.replace('\\', '/');
		}
		return name;	
	}

     public static void main(String[] args) {
    }
}
