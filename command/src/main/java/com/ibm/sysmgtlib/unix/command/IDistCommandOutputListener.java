package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;

/**
 * Output and error text arrive as appended chunks tagged with a target index.
 */
public interface IDistCommandOutputListener extends Serializable
{
    void outputRequestReceived(int lineCount);
    
    void appendOutput(String appendedStream, int targetIndex);
    
    void errorRequestReceived(int lineCount);
    
    void appendError(String appendedStream, int targetIndex);
}
