package com.ibm.sysmgtlib.unix.command.base.etc;

import java.io.Serializable;

/**
 * Contains return code, stdout and stderr from running some command.
 */
public class DistExecResult implements Serializable
{

    static String sccs_id = "sccs @(#)11        1.2  src/csm/gui/dcem/com/ibm/unix/distrib/framework/etc/EExecResult.java, Detc, csm_rbea 1/19/04 23:35:03";

    /**
     * Standard out
     */
    public String stdout = null;

    /**
     * Standard error, but expect that some commands might
     * use this to output things that weren't errors
     */
    public String stderr;

    /**
     * Return code.
     */
    public int rc = 0;

    /*
     * The third byte of the return code marks a process that was stopped.
     */
    private final static int STOPPED_BYTES = 0x00ff0000;


    /** Should only be instantiated by DistExec itself
     * @param rc Standard DistExec style rc. See if stopped with processWasStopped()
     */
    public DistExecResult(String stdout, String stderr, int rc)
    {
        this.stdout = stdout;
        this.stderr = stderr;
        this.rc = rc;
    }

    /**
     * Get the return code of the process.
     */
    public int getRc()
    {
        return rc;
    }
    /**
     * Get the stdout of the process.
     */
    public String getStdout() {
         return stdout;
    }

    /**
     * Get the stderr of the process.
     */
    public String getStderr() {
         return stderr;
    }

    /**
     * toString for testing/debugging. A nice pretty format is not guarinteed.
     */
    public String toString()
    {
        return (
            "rc=" + rc + 
            "\nstopped=" + processWasStopped() + "\n--- Stdout ---\n" + 
            stdout + "\n--- Stderr ---\n" + stderr);
    }

    /**
     * Determine if the process was signaled or completed sussessfully
     */
    public boolean processWasStopped()
    {
        // Example: rc 1 gives 1 & 0x00ff0000 = 0, so false. After setProcessStopped rc is
        // 0x00ff0001, so true. Any negative rc, such as -1, already has these bits and reads as
        // stopped.
        if ( (rc & STOPPED_BYTES) != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Set the state as the process was signaled
     */
    public void setProcessStopped()
    {
        // Sets bits 16 to 23 and keeps an exit code in the low byte; for example rc 2 becomes
        // 0x00ff0002.
        rc |= STOPPED_BYTES;
    }
}
