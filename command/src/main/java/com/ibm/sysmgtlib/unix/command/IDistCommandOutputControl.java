/*
 * Lets a holder ask for a target's output or error stream by target index and line count; either
 * request may throw.
 */
package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;

public interface IDistCommandOutputControl extends Serializable
{
    void requestOutputStream(int targetIndex, int lineCount) throws DistCommandServiceException;
    
    void requestErrorStream(int targetIndex, int lineCount) throws DistCommandServiceException;
}
