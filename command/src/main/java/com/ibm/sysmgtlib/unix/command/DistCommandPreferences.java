package com.ibm.sysmgtlib.unix.command;

/**
 * This class encapsulates the directory preferences of Distributed Command
 * Execution Manager. Each item in this class represents the directory
 * preferences and some constants for building paths stored as data members.
 *
 */
public class DistCommandPreferences
	implements IDistCommandPreferences
{
	// ------------- Static members -----------------------------------------

	public static final String	HOME_DIRECTORY_ABS_PATH						= System
																															.getProperty("user.home");
	/**
	 * These names are relative and are joined under the working directory, which itself sits under
	 * the home path.
	 */
	public static final String	WORKING_DIRECTORY									= "dcem";
	public static final String	COMMANDS_DIRECTORY								= "cmds";
	public static final String	REPORTS_DIRECTORY									= "reports";
	public static final String	SCRIPTS_DIRECTORY									= "scripts";
	public static final String	LOG_DIRECTORY											= "logs";
	public static final String	GROUPS_DIRECTORY											= "groups";
	public static final String	LOG_FILE_NAME											= "dcem.log";

	/**
	 * This is an absolute base path, and it is not joined with the home path.
	 */
	public static final String	SAMPLE_COMMANDS_BASE_DIRECTORY_ABS_PATH						= "/opt/csm";
	public static final String	SAMPLE_COMMANDS_DIRECTORY						= "samples";

	// ------------- Data members -------------------------------------------
	private String					mHomeDirectoryAbsPath					= HOME_DIRECTORY_ABS_PATH;
	/**
	 * Each member starts from its static default, and a constructor overwrites it only when a
	 * non-null value is given.
	 */
	private String					mWorkingDirectory										= WORKING_DIRECTORY;
	private String					mCommandsDirectory									= COMMANDS_DIRECTORY;
	private String					mReportsDirectory										= REPORTS_DIRECTORY;
	private String					mScriptsDirectory										= SCRIPTS_DIRECTORY;
	private String					mGroupsDirectory										= GROUPS_DIRECTORY;
	private String					mLogDirectory												= LOG_DIRECTORY;
	private String					mLogFileName											= LOG_FILE_NAME;
	/**
	 * Taken from the platform's "file.separator", for example "/" on Unix, and used for every path
	 * built here.
	 */
	private static final String	FILE_SEPARATOR										= System
																															.getProperty("file.separator");

	// ------------- Constructors -------------------------------------------

	/**
	 * constructor that accepts no parameters and leaves all the default values
	 * set.
	 */
	public DistCommandPreferences()
	{
		// Do nothing.
	} // Constructor

	/**
	 * constructor that accepts parameters. A null parameter keeps the default
	 * value.
	 * 
	 * @param homeDirectoryAbsPath
	 *          the absolute path to the home directory.
	 * @param workingDirectory
	 *          the relative path from the home directory to the working
	 *          directory.
	 * @param commandsDirectory
	 *          the relative path from the working directory to the commands
	 *          directory.
	 * @param reportsDirectory
	 *          the relative path from the working directory to the reports
	 *          directory.
	 * @param scriptsDirectory
	 *          the relative path from the working directory to the scripts
	 *          directory.
	 * @param groupsDirectory
	 *          the relative path from the working directory to the groups
	 *          directory.
	 * @param logDirectory
	 * 			the relative path from the working directory to the log directory.    
	 * @param logFileName
	 * 			name of the log file.            
	 */
	public DistCommandPreferences(String homeDirectoryAbsPath,
								 String workingDirectory, String commandsDirectory,
								  String reportsDirectory, String scriptsDirectory, String groupsDirectory,
								  String logDirectory, String logFileName)
	{
		// Only null keeps a default. An empty string is stored as given, so for example an empty
		// working directory yields a working path ending in the separator.
		if (homeDirectoryAbsPath != null)
			mHomeDirectoryAbsPath = homeDirectoryAbsPath;
		if (workingDirectory != null)
			mWorkingDirectory = workingDirectory;
		if (commandsDirectory != null)
			mCommandsDirectory = commandsDirectory;
		if (reportsDirectory != null)
			mReportsDirectory = reportsDirectory;
		if (scriptsDirectory != null)
			mScriptsDirectory = scriptsDirectory;
		if (groupsDirectory != null)
			mGroupsDirectory = groupsDirectory;
		if (logDirectory != null)
			mLogDirectory = logDirectory;
		if (logFileName != null)
			mLogFileName = logFileName;
	}
	/**
	 * Scripts and groups are passed as null, so they keep the defaults "scripts" and "groups".
	 */
	public DistCommandPreferences(String homeDirectoryAbsPath,
								 String workingDirectory, String commandsDirectory,
								 String reportsDirectory, String logDirectory,
								 String logFileName)
	{
		this(homeDirectoryAbsPath,workingDirectory,
				 commandsDirectory,reportsDirectory,null,null,
				 logDirectory,logFileName);
	}// Constructor

	// ------------- IDistCommandPreferences Methods ------------------------

	/**
	 * returns the absolute path to the home directory
	 * 
	 * @return the absolute path to the home directory
	 */
	public String getHomePath()
	{
		return mHomeDirectoryAbsPath;
	} // getHomePath

	/**
	 * returns the absolute path to the working directory
	 * 
	 * @return the absolute path to the working directory
	 */
	public String getWorkingPath()
	{
		// For example, a home of "/home/u" gives "/home/u/dcem", and a home of "/" gives "/dcem".
		String homePath = getHomePath();

		// avoid a doubled separator if the home path already ends with one
		if (homePath.endsWith(FILE_SEPARATOR))
			return (homePath + mWorkingDirectory);
		else
			return (homePath + FILE_SEPARATOR + mWorkingDirectory);
	} // getWorkingPath

	/**
	 * returns the absolute path to the reports directory
	 * 
	 * @return the absolute path to the reports directory
	 */
	public String getReportsPath()
	{
		// Unlike getWorkingPath, this does not check for a trailing separator. With the defaults
		// and a home of "/home/u" it gives "/home/u/dcem/reports".
		return (getWorkingPath() + FILE_SEPARATOR + mReportsDirectory);
	} // getReportsPath

	/**
	 * returns the absolute path to the scripts directory
	 * 
	 * @return the absolute path to the scripts directory
	 */
	public String getScriptsPath()
	{
		return (getWorkingPath() + FILE_SEPARATOR + mScriptsDirectory);
	} // getScriptsPath

	/**
	 * returns the absolute path to the groups directory
	 * 
	 * @return the absolute path to the groups directory
	 */
	public String getGroupsPath() 
	{
		return (getWorkingPath() + FILE_SEPARATOR + mGroupsDirectory);	
	} // getGroupsPath

	/**
	 * returns the absolute path to the commands directory
	 * 
	 * @return the absolute path to the commands directory
	 */
	public String getCommandsPath()
	{
		return (getWorkingPath() + FILE_SEPARATOR + mCommandsDirectory);
	} // getCommandsPath

	/**
	 * returns the absolute path to the log directory
	 * 
	 * @return the absolute path to the log directory
	 */
	public String getLogPath()
	{
		return (getWorkingPath() + FILE_SEPARATOR + mLogDirectory);
	} // getLogPath
	
	/**
	 * returns the absolute path to and including the log file name 
	 * 
	 * @return the absolute path to and including the log file name 
	 */
	public String getLogPathAndFileName()
	{
		// With the defaults and a home of "/home/u" this gives "/home/u/dcem/logs/dcem.log".
		return (getLogPath() + FILE_SEPARATOR + mLogFileName);
	} // getLogPathAndFileName
} // DistCommandPreferences
