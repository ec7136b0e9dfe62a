package com.ibm.sysmgtlib.unix.command.base.results;

import com.ibm.sysmgtlib.fw.base.ISvlEntityService;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;

import java.util.Vector;

 /**
  * Entity service for command results; the only operation it adds is a batch delete.
  */
 public interface IResultsEntityService extends ISvlEntityService
{

  /**
   * Deletes every entry in pResultsKeyList and reports progress through pFeedback; a failure surfaces as
   * DistCommandServiceException.
   */
  public void delete( 
    Vector pResultsKeyList,
    IFeedback pFeedback
  ) throws DistCommandServiceException;
  
}

// IResultsEntityService
