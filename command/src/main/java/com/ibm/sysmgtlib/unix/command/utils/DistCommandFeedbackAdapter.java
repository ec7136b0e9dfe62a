/*
 * Fans each feedback event out to every listener registered for its kind: output events go to the
 * output list, process events to the process list and progress events to the progress list. Each
 * list is created on the first add of its kind and kept afterwards, so a fire method does nothing
 * until a listener of that kind has been added. Listeners are called in the order they were added,
 * on the caller's thread. An exception thrown by one listener propagates and the listeners after
 * it are not called.
 */
package com.ibm.sysmgtlib.unix.command.utils;

import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackControl;
import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackListener;
import com.ibm.sysmgtlib.unix.command.IDistCommandOutputListener;
import com.ibm.sysmgtlib.unix.command.IDistCommandProcessListener;
import com.ibm.sysmgtlib.unix.command.IDistCommandProgressListener;

import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class wraps all of the listener interfaces as one object, so that
 * events can be fired on all of the registered listeners at the same time
 * without having to be aware of how many listeners there are at any given time.
 */
public class DistCommandFeedbackAdapter implements IDistCommandFeedbackListener
{
  /**
   * Holds only IDistCommandOutputListener objects, because addOutputListener is the only way in;
   * the casts in the output fire methods rely on that. Null until the first add.
   */
  private Vector mOutputListeners = null;
  /**
   * Same rule for process listeners: filled only by addProcessListener, null until then.
   */
  private Vector mProcessListeners = null;
  /**
   * Same rule for progress listeners: filled only by addProgressListener, null until then.
   */
  private Vector mProgressListeners = null;

  /**
   * Creates a new, empty DistCommandFeedbackAdapter
   */
  public DistCommandFeedbackAdapter()
  {

  }

  // BEGIN 'OUTPUT LISTENERS' METHODS

  public void outputRequestReceived( int pTargetIndex )
  {
    // Null means no output listener was ever added. Once created the list is never reset, so after
    // every listener is removed the loop just runs over an empty list.
    if (mOutputListeners == null)
    {
      return;
    }
    // The Vector iterator is fail-fast, so a listener that adds or removes an output listener from
    // inside this callback can make the iteration throw ConcurrentModificationException.
    Iterator iter = mOutputListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandOutputListener ) iter.next() ).outputRequestReceived( pTargetIndex );
    }
  }

  public void appendOutput( String pOutput, int pTargetIndex )
  {
    if (mOutputListeners == null)
    {
      return;
    }
    Iterator iter = mOutputListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandOutputListener ) iter.next() ).appendOutput( pOutput, pTargetIndex );
    }
  }

  public void errorRequestReceived( int pTargetIndex )
  {
    if (mOutputListeners == null)
    {
      return;
    }
    Iterator iter = mOutputListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandOutputListener ) iter.next() ).errorRequestReceived( pTargetIndex );
    }
  }

  public void appendError( String pError, int pTargetIndex )
  {
    if (mOutputListeners == null)
    {
      return;
    }
    Iterator iter = mOutputListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandOutputListener ) iter.next() ).appendError( pError, pTargetIndex );
    }
  }

  // BEGIN 'PROCESS LISTENERS' METHODS

  public void setTargetInfos( Vector pTargetInfos )
  {
    // The same pTargetInfos reference is handed to every listener, so a change one listener makes
    // to it is seen by the listeners after it.
    if (mProcessListeners == null)
    {
      return;
    }
    Iterator iter = mProcessListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProcessListener ) iter.next() ).setTargetInfos( pTargetInfos );
    }
  }

  public void setFeedbackControl( IDistCommandFeedbackControl pFeedbackControl )
  {
    if (mProcessListeners == null)
    {
      return;
    }
    Iterator iter = mProcessListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProcessListener ) iter.next() ).setFeedbackControl( pFeedbackControl );
    }
  }

  public void setReport( URL pReport )
  {
    if (mProcessListeners == null)
    {
      return;
    }
    Iterator iter = mProcessListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProcessListener ) iter.next() ).setReport( pReport );
    }

  }

  public void setInfoMessage( String pInfoMsg )
  {
    if (mProcessListeners == null)
    {
      return;
    }
    Iterator iter = mProcessListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProcessListener ) iter.next() ).setInfoMessage( pInfoMsg );
    }
  }

  public void setErrorMessage( String pErrorMsg )
  {
    if (mProcessListeners == null)
    {
      return;
    }
    Iterator iter = mProcessListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProcessListener ) iter.next() ).setErrorMessage( pErrorMsg );
    }
  }

  // BEGIN 'PROGRESS LISTENERS' METHODS

  public void executionInitiated()
  {
    // Progress events use the third list, so an object gets them only through addProgressListener,
    // even if it also implements the other listener interfaces.
    if (mProgressListeners == null)
    {
      return;
    }
    Iterator iter = mProgressListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProgressListener ) iter.next() ).executionInitiated();
    }
  }

  public void setWorking( int pTargetIndex )
  {
    if (mProgressListeners == null)
    {
      return;
    }
    Iterator iter = mProgressListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProgressListener ) iter.next() ).setWorking( pTargetIndex );
    }
  }

  public void setSuccessful( int pTargetIndex )
  {
    if (mProgressListeners == null)
    {
      return;
    }
    Iterator iter = mProgressListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProgressListener ) iter.next() ).setSuccessful( pTargetIndex );
    }
  }

  public void setFailed( int pTargetIndex )
  {
    if (mProgressListeners == null)
    {
      return;
    }
    Iterator iter = mProgressListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProgressListener ) iter.next() ).setFailed( pTargetIndex );
    }
  }

  public void executionEnded()
  {
    if (mProgressListeners == null)
    {
      return;
    }
    Iterator iter = mProgressListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProgressListener ) iter.next() ).executionEnded();
    }
  }

  public void updateTextStatus( String pMsg )
  {
    if (mProgressListeners == null)
    {
      return;
    }
    Iterator iter = mProgressListeners.iterator();
    while (iter.hasNext())
    {
      ( ( IDistCommandProgressListener ) iter.next() ).updateTextStatus( pMsg );
    }
  }

  // BEGIN UTILITY METHODS

  public void addOutputListener( IDistCommandOutputListener pOutputListener )
  {
    // Created lazily so that an adapter with no listeners of this kind holds no list.
    if (mOutputListeners == null)
    {
      mOutputListeners = new Vector();
    }
    // contains compares with equals, so adding the same listener twice keeps one entry and it
    // receives each event once. A null argument is stored as well, and firing an event then throws
    // NullPointerException at that entry.
    if (!mOutputListeners.contains( pOutputListener ))
    {
      mOutputListeners.add( pOutputListener );
    }
  }

  public void removeOutputListener( IDistCommandOutputListener pOutputListener )
  {
    // Removing before any add, or removing a listener that was never added, does nothing. remove
    // drops the first equal entry, which is the only one because add rejects duplicates.
    if (mOutputListeners != null)
    {
      mOutputListeners.remove( pOutputListener );
    }
  }

  public void addProcessListener( IDistCommandProcessListener pProcessListener )
  {
    // Same lazy creation and duplicate check as for output listeners.
    if (mProcessListeners == null)
    {
      mProcessListeners = new Vector();
    }
    if (!mProcessListeners.contains( pProcessListener ))
    {
      mProcessListeners.add( pProcessListener );
    }
  }

  public void removeProcessListener( IDistCommandProcessListener pProcessListener )
  {
    if (mProcessListeners != null)
    {
      mProcessListeners.remove( pProcessListener );
    }
  }

  public void addProgressListener( IDistCommandProgressListener pProgressListener )
  {
    if (mProgressListeners == null)
    {
      mProgressListeners = new Vector();
    }
    if (!mProgressListeners.contains( pProgressListener ))
    {
      mProgressListeners.add( pProgressListener );
    }
  }

  /**
   * Removing the last progress listener leaves an empty list rather than null.
   */
  public void removeProgressListener( IDistCommandProgressListener pProgressListener )
  {
    if (mProgressListeners != null)
    {
      mProgressListeners.remove( pProgressListener );
    }
  }

}
