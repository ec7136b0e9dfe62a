package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;

/**
 * setWorking, setSuccessful and setFailed are given the index of the target whose state changed.
 */
public interface IDistCommandProgressListener extends Serializable
{
    void executionInitiated();

    void setWorking(int targetIndex);
    
    void setSuccessful(int targetIndex);
    
    void setFailed(int targetIndex);
    
    void executionEnded();
    
    void updateTextStatus(String status);
}
