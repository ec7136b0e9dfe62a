package com.ibm.rsct.bundles;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Stand-in for the RMC client's message bundle: the texts RMCSession asks for.
 */
public class rmcjniBundle extends ListResourceBundle
{
  static final Object[][] _contents = {
    {"SESS_INTERRUPTED", "The RMC session was interrupted."}
  };

  public Object[][] getContents()
  {
    return _contents;
  }

  public static String getMessage(String pKey)
  {
    return ResourceBundle.getBundle(rmcjniBundle.class.getName()).getString(pKey);
  }
}
