package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;

/**
 * This class defines an exception that would be thrown by an object that is
 * implementing the service for persisting the contextual data fields of a
 * <code>CommandDataBean</code>.
 * <p>
 * @see CommandDataBean
 * @see DistCommandServiceException
 */
public class PersistenceServiceException extends SvlServiceException
{

    /**
     * Constructor
     * @param pMessage <code>String</code>
     * @param pE <code>Exception</code>
     * @param pReasonCode <code>int</code>
     */
    public PersistenceServiceException(String pMessage, Exception pE, int pReasonCode)
    {
        // No reason-code constants are defined in this class. Callers supply pReasonCode, which is
        // stored unchecked after the message and cause are set.
        super(pMessage, pE);
        super.setReason(pReasonCode);
    }

}
