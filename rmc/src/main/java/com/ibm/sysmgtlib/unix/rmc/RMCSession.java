/*
 * Wraps one McSession that is created lazily from stored contact points and a session type, and
 * tracks its health with an initialized flag, a down flag and an interrupt counter. The session
 * calls sessionInterrupted and sessionEnded back on this object, which passes them on to
 * registered listeners. An interrupt marks the session down, so the next getSession tries to
 * reconnect. endSession leaves the same down state.
 */
package com.ibm.sysmgtlib.unix.rmc;

import com.ibm.rsct.bundles.rmcjniBundle;
import com.ibm.rsct.rmc.McSession;
import com.ibm.rsct.rmc.McSessionEndedCB;
import com.ibm.rsct.util.CtContactPoint;
import com.ibm.rsct.util.CuDebug;
import com.ibm.rsct.util.CuException;

import java.util.Enumeration;
import java.util.Vector;

class RMCSession implements McSessionEndedCB
{
  public RMCSession (int pSessionType)
  {
    mSessionType = pSessionType;
  } // constructor



  public RMCSession (Vector pContacts, int pSessionType)
  {
    mSessionType = pSessionType;
    mContactPoints = RMCServiceUtils.convertContacts (pContacts);
  } // constructor



  public McSession getSession ()
       throws CuException
  {
    if (CuDebug.enabled)
      CuDebug.Print ("In RMCSession.getSession", this);

    // Reconnect path: taken after an interrupt or endSession has left the counter positive and the
    // session down. sessionReconnect either resets the counter to zero or rethrows its failure to
    // the caller.
    if (mcSession == null && mSessionDown && mSessionInterruptCount > 0)  
      // See if we can reconnect to session
      {
      sessionReconnect(); 
      return (mcSession);
      }

    // Down with a zero counter means the first creation failed, so this returns null rather than
    // retrying.
    if (mSessionDown)
      {
      return (null);
      }
      
    if (mSessionInterruptCount > 0)
       {
       mcSession = null;
       throw (new CuException (3, null, rmcjniBundle.getMessage ("SESS_INTERRUPTED")));
       }

    if (!mSessionInitialized) 
      {
      try 
        {
          // The boxed session type is the user data handed back to sessionEnded and
          // sessionInterrupted.
          Object     userData   = new Integer(mSessionType);
          mcSession = new McSession (mContactPoints, mSessionType, this, userData);
          if (CuDebug.enabled)
            CuDebug.Print ("RMCSession.getSesion: New RMC session obtained", this);
          mSessionInitialized = true;
        }
      catch (CuException sr)
        {
          // Marking the session down here makes every later call return null through the check
          // above.
          mSessionDown = true;
          throw (sr);
        } 
      }

    return (mcSession);
    } // getSession 
  
  public void sessionEnded(Object pUserData)   
    {
     if (CuDebug.enabled)
      CuDebug.Print ("In RMCSession, session ended", this);

     if (mSessionListeners == null )      
        return;
        
     Enumeration  sessionListenerEnum = mSessionListeners.elements();
     while (sessionListenerEnum.hasMoreElements())
        {
        McSessionEndedCB    listener=(McSessionEndedCB)sessionListenerEnum.nextElement();
        listener.sessionEnded (pUserData);
        }    
    } // sessionEnded

  public void sessionInterrupted(Object pUserData)   
    {
     // Listeners hear only the first interrupt in a run; later interrupts just raise the counter
     // until a reconnect resets it.
     if (mSessionInterruptCount <= 0)
        {
        if (CuDebug.enabled)
          CuDebug.Print ("In RMCSession, session interrupted", this);

        if (mSessionListeners != null )      
           {
           Enumeration  sessionListenerEnum = mSessionListeners.elements();
           while (sessionListenerEnum.hasMoreElements())
              {
              McSessionEndedCB    listener=(McSessionEndedCB)sessionListenerEnum.nextElement();
              listener.sessionInterrupted (pUserData);
              }    
           }
       }
     mSessionInterruptCount++;
     mSessionDown = true;
     mcSession = null;
     mSessionInitialized = false;
    } // sessionInterrupted()
    
 
 
  public McSession sessionReconnect()
     throws CuException
     {
     // Unlike getSession, this passes a plain Object, so callbacks from a reconnected session do
     // not carry the session type.
     Object     userData   = new Object();
     
      try 
       {
        mcSession = new McSession (mContactPoints, mSessionType, this, userData);
        mSessionInitialized = true;
        mSessionInterruptCount = 0;
        mSessionDown = false;
      }
      catch (CuException sre)
        {
        // Error id 2 raises the counter; the down flag stays set either way, so the next
        // getSession tries again.
        if (sre.getErrorId() == 2)
           mSessionInterruptCount++;
           
        throw (sre);
         
        }
        
        return (mcSession);
     } // sessionreconnect


  public boolean isRMCSessionAvailable()
     {
     // True only after a successful creation and while no interrupt is pending.
     if (!mSessionInitialized)
       return (false);

     if (mSessionInterruptCount > 0)
       return (false);
     
       return (true);
     } // isRMCSessionAvailable
 
 public void addSessionListener (McSessionEndedCB pCB)
    {
    if (mSessionListeners == null )
       mSessionListeners = new Vector();

    mSessionListeners.addElement (pCB);
    }


 public void removeSessionListener (McSessionEndedCB pCB)
    {
    if (mSessionListeners != null)
       mSessionListeners.remove (pCB);
    } // removeSessionListener


    
 public void endSession ()
     {
     try
       {
       // If no session was ever created, the resulting exception is swallowed below and the state
       // is unchanged.
       mcSession.endSession ();
       // Raising the counter makes the next getSession reconnect instead of returning null.
       mSessionInterruptCount++;
       mSessionDown = true;            
       mcSession = null;
       mSessionInitialized = false;
     } 
     catch (Exception e) {}
 }


  protected McSession mcSession = null;
  protected boolean mSessionInitialized = false;
  protected boolean mSessionDown = false;
  protected int mSessionInterruptCount = 0;
  protected int mSessionType;
  protected CtContactPoint [] mContactPoints = null;
  protected Vector mSessionListeners = null;
  

} // class RMCSession
