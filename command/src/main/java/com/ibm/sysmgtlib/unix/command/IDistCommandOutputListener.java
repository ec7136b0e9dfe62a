/*
 * Receives, for each target index, notice that an output or error request arrived, and the text
 * appended to that target's output or error.
 */
package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;

public interface IDistCommandOutputListener extends Serializable
{
    void outputRequestReceived(int targetIndex);
    
    void appendOutput(String appendedStream, int targetIndex);
    
    void errorRequestReceived(int targetIndex);
    
    void appendError(String appendedStream, int targetIndex);
}
