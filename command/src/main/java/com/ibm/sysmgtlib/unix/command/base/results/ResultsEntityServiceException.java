/*
 * Results-service failure carrying a message, a cause and an integer reason code; each reason
 * constant below has a matching message string.
 */
package com.ibm.sysmgtlib.unix.command.base.results;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;

 public class ResultsEntityServiceException extends SvlServiceException
{
 
 // reasons
 public static final int MAX_REPORT_DIRECTORIES_REACHED = 1;
 public static final int REPORT_DIRECTORY_CREATION_FAILED = 2;
 
 // error messages:
 public static final String MAX_REPORT_DIRECTORIES_REACHED_ERROR_MSG =
   "Maximum report directories reached.";
 public static final String REPORT_DIRECTORY_CREATION_FAILED_ERROR_MSG = 
   "Report directory could not be created";
 
 public ResultsEntityServiceException(
   String pMessage, Exception pE, int pReasonCode
 )
 {
   super(pMessage, pE);
   // The reason code is stored as given and is not checked against the constants above.
   super.setReason(pReasonCode);
 }
 
} // ResultsEntityServiceException
