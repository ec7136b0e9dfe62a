package com.ibm.sysmgtlib.unix.command;

/**
 * Every getter returns its directory or file path as a plain String.
 */
public interface IDistCommandPreferences 
{
    // Get the path to the distributed command home directory
    public String getHomePath();
    
    // Get the path to the distributed command working directory
    public String getWorkingPath();
    
    // Get the path to the distributed command reports directory
    public String getReportsPath();

    // Get the path to the distributed command scripts directory
    public String getScriptsPath();
    
    /**
     * Get the path to the distributed command groups directory.
     */
    public String getGroupsPath();

    // Get the path to the distributed command commands directory
    public String getCommandsPath();

    // Get the path to the distributed command log directory
    public String getLogPath();

    // Get the full path and file name of the distributed command log file
    public String getLogPathAndFileName();
}
