/*
 * Joins the output, process and progress listeners into the one type that executeCommand accepts.
 */
package com.ibm.sysmgtlib.unix.command;

public interface IDistCommandFeedbackListener extends
        IDistCommandOutputListener, IDistCommandProcessListener,
        IDistCommandProgressListener
{

}
