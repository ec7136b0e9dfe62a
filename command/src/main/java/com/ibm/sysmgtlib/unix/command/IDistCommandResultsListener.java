/*
 * Is told which results were created and which were deleted, each given as a Collection;
 * getResultsList accepts one.
 */
package com.ibm.sysmgtlib.unix.command;

import java.io.Serializable;
import java.util.Collection;

public interface IDistCommandResultsListener extends Serializable
{
    void setResultsCreated(Collection resultsCreated);
    
    void setResultsDeleted(Collection resultsDeleted);
}
