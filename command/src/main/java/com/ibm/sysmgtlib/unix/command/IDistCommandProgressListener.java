package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;

/**
 * The counts given to setWorking, setSuccessful and setFailed are numbers of hosts.
 */
public interface IDistCommandProgressListener extends Serializable
{
    void executionInitiated();

    void setWorking(int workingHosts);
    
    void setSuccessful(int successfulHosts);
    
    void setFailed(int failedHosts);
    
    void executionEnded();
    
    void updateTextStatus(String status);
}
