package com.ibm.sysmgtlib.unix.rmc;

import com.ibm.rsct.util.CtContactPoint;

import java.util.Vector;

/**
 * Helpers shared by the RMC service classes.
 */
class RMCServiceUtils
{
  /**
   * Turns a Vector of host names into contact points. A null or empty Vector gives null, which
   * means the local host.
   */
  static CtContactPoint [] convertContacts (Vector pContacts)
  {
    if (pContacts == null || pContacts.isEmpty ())
      return (null);

    CtContactPoint [] contactPoints = new CtContactPoint [pContacts.size ()];
    for (int i = 0; i < contactPoints.length; i++)
      contactPoints [i] = new CtContactPoint ((String) pContacts.elementAt (i));
    return (contactPoints);
  } // convertContacts

} // class RMCServiceUtils
