/*
 * Control handle whose calls stop the process, either by user request or otherwise, send it input
 * text, or switch off feedback; each call may throw DistCommandServiceException.
 */
package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;

public interface IDistCommandProcessControl extends Serializable
{
    void userInvokedStopProcess() throws DistCommandServiceException;
    
    void stopProcess() throws DistCommandServiceException;
    
    void sendInput(String input) throws DistCommandServiceException;
    
    void disableFeedback() throws DistCommandServiceException;
}
