/*
 * Receives the setup and status of a run: the target info list, the feedback control handle used
 * to stop or query it, a report URL, and info or error messages.
 */
package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;
import java.net.URL;
import java.util.Vector;

public interface IDistCommandProcessListener extends Serializable
{
    void setTargetInfos(Vector targetInfos);
    
    void setFeedbackControl(IDistCommandFeedbackControl feedbackControl);
    
    void setReport(URL report);
    
    void setInfoMessage(String info);
    
    void setErrorMessage(String error);
}
