/*
 * Tests RMCSession's lifecycle with JUnit: each test calls getSession, sessionInterrupted,
 * endSession and the listener methods in a set order, then checks availability, the sessions
 * returned and the counters. Connect failures come from McSession, which throws CuException id 2
 * when a host name does not resolve. Some tests read or set package fields such as mContactPoints
 * and mSessionInterruptCount, so the test sits in RMCSession's package.
 */
package com.ibm.sysmgtlib.unix.rmc;

import static org.junit.Assert.*;

import com.ibm.rsct.rmc.McSession;
import com.ibm.rsct.rmc.McSessionEndedCB;
import com.ibm.rsct.util.CuException;

import java.util.Vector;

import org.junit.Test;

public class RMCSessionTest
{
  /** Counts the callbacks it receives. */
  static class CountingListener implements McSessionEndedCB
  {
    int mEnded = 0;
    int mInterrupted = 0;

    public void sessionEnded (Object pUserData) { mEnded++; }

    public void sessionInterrupted (Object pUserData) { mInterrupted++; }
  }

  /**
   * Wraps one host name in the Vector form that RMCSession and RMCServiceUtils.convertContacts
   * take.
   */
  private static Vector hosts (String pHost)
  {
    Vector contacts = new Vector ();
    contacts.add (pHost);
    return contacts;
  }

  @Test
  public void sessionOpensReconnectsAfterInterruptionAndEnds () throws Exception
  {
    RMCSession session = new RMCSession (hosts ("localhost"), 1);
    assertFalse (session.isRMCSessionAvailable ());
    McSession first = session.getSession ();
    assertNotNull (first);
    // While the session is up, a second call must return the same object rather than open another.
    assertSame (first, session.getSession ());
    assertTrue (session.isRMCSessionAvailable ());

    session.sessionInterrupted (null);
    assertFalse (session.isRMCSessionAvailable ());
    McSession second = session.getSession ();
    assertNotNull (second);
    // A reconnect after an interruption must open a new McSession.
    assertNotSame (first, second);
    assertTrue (session.isRMCSessionAvailable ());

    session.endSession ();
    assertFalse (session.isRMCSessionAvailable ());
    // After endSession the session reports unavailable, yet getSession still returns a session.
    assertNotNull (session.getSession ());
  }

  @Test
  public void failedFirstConnectLeavesSessionDown () throws Exception
  {
    // The reserved .invalid name does not resolve, so McSession's constructor throws CuException
    // id 2.
    RMCSession session = new RMCSession (hosts ("no-such-host.invalid"), 1);
    try
      {
      session.getSession ();
      fail ("connect should fail");
      }
    catch (CuException e)
      {
      assertEquals (2, e.getErrorId ());
      }
    // Later calls return null instead of throwing again.
    assertNull (session.getSession ());
    assertNull (session.getSession ());
    assertFalse (session.isRMCSessionAvailable ());
  }

  @Test
  public void interruptionReachesListenersOnce () throws Exception
  {
    RMCSession session = new RMCSession (1);
    CountingListener listener = new CountingListener ();
    session.addSessionListener (listener);
    session.getSession ();

    session.sessionInterrupted (null);
    session.sessionInterrupted (null);
    session.sessionInterrupted (null);
    // Repeated interruptions before a reconnect reach the listener only once.
    assertEquals (1, listener.mInterrupted);

    assertNotNull (session.getSession ());
    session.sessionInterrupted (null);
    assertEquals (2, listener.mInterrupted);
  }

  @Test
  public void failedReconnectWithErrorTwoCountsAnotherInterruption () throws Exception
  {
    RMCSession session = new RMCSession (1);
    session.getSession ();
    session.sessionInterrupted (null);
    // Swapping the contact points after the interruption makes only the reconnect fail.
    session.mContactPoints = RMCServiceUtils.convertContacts (hosts ("no-such-host.invalid"));
    try
      {
      session.getSession ();
      fail ("reconnect should fail");
      }
    catch (CuException e)
      {
      assertEquals (2, e.getErrorId ());
      }
    // The failed reconnect with error id 2 counts as one more interruption: 1 + 1 = 2.
    assertEquals (2, session.mSessionInterruptCount);
    assertFalse (session.isRMCSessionAvailable ());

    // Null contact points mean the local host, so the next reconnect succeeds.
    session.mContactPoints = null;
    assertNotNull (session.getSession ());
    assertTrue (session.isRMCSessionAvailable ());
  }

  @Test
  public void endSessionOnUnopenedSessionChangesNothing () throws Exception
  {
    RMCSession session = new RMCSession (1);
    session.endSession ();
    assertFalse (session.mSessionDown);
    assertEquals (0, session.mSessionInterruptCount);
    assertNotNull (session.getSession ());
    assertTrue (session.isRMCSessionAvailable ());
  }

  @Test
  public void sessionEndedReachesEveryListener ()
  {
    RMCSession session = new RMCSession (1);
    // Must not throw while no listener is registered.
    session.sessionEnded ("no listeners yet");
    CountingListener one = new CountingListener ();
    CountingListener two = new CountingListener ();
    session.addSessionListener (one);
    session.addSessionListener (two);
    session.sessionEnded ("data");
    assertEquals (1, one.mEnded);
    assertEquals (1, two.mEnded);

    session.removeSessionListener (two);
    session.sessionEnded ("data");
    assertEquals (2, one.mEnded);
    assertEquals (1, two.mEnded);
  }
}
