/*
 * Joins process control and output control into one type with no members of its own.
 */
package com.ibm.sysmgtlib.unix.command;

public interface IDistCommandFeedbackControl extends
        IDistCommandProcessControl, IDistCommandOutputControl
{

}
