package com.ibm.sysmgtlib.unix.command.utils;

import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.LogUtil;
import com.ibm.sysmgtlib.unix.command.CommandServiceBundle;
import com.ibm.sysmgtlib.unix.command.IDistCommandFeedbackControl;
import com.ibm.sysmgtlib.unix.command.IDistCommandProcessListener;
import com.ibm.sysmgtlib.unix.command.IDistCommandProgressListener;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandTargetInfo;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandHelper;
import com.ibm.sysmgtlib.unix.task.AbstractTaskRunner;
import com.ibm.sysmgtlib.unix.task.TaskAttribute;
import com.ibm.sysmgtlib.unix.task.TaskState;
import com.ibm.sysmgtlib.unix.task.TaskTarget;

import java.net.InetAddress;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Turns distributed-command callbacks into the task record: the overall task state, one attribute
 * per host state change and a report location attribute.
 */
public class DistCommandTaskRunner extends AbstractTaskRunner
    implements IDistCommandProcessListener, IDistCommandProgressListener
{

  private volatile IDistCommandFeedbackControl _feedbackControl = null;

  private Vector _targetInfos = null;

  private String mTaskId;

  private volatile URL _report = null;

  private volatile boolean _stopped = false;

  private volatile boolean _ended = false;

  private boolean _failedAny = false;

  private static LogUtil sLog = new LogUtil(DistCommandTaskRunner.class);

  private Vector attributes = new Vector();

  public DistCommandTaskRunner ( 
    String pExeName,
    String pDescription, 
    String pExeType, 
    String pUser, 
    Map pOptions 
  )
     {
    // A registration failure is only logged; mTaskId then stays null and getTaskID returns null.
    super( sLog );
    try
    {
      mTaskId = registerTaskRunner ( pExeName, pExeType, pUser, pDescription, null );
      sLog.debug("TaskTargetInfo " + mTaskBean.toString());
    }
    catch (Exception e)
    {

      sLog.debug("Exception in registration " + e);
    }
  }

  public String getTaskID () {
      return mTaskId;
  }
  
  public void setTargetInfos(
    Vector pTargetInfos)
  {
    sLog.debug( "setTargetInfos called" );
    // A null or empty target list marks the run failed up front, so executionEnded reports Failed
    // even when no target fails.
    if ( pTargetInfos == null || pTargetInfos.size() <= 0)
    {
      sLog.debug( "NO TARGETS" );
      _failedAny = true;
    }
    _targetInfos = pTargetInfos;
  }

  public void setFeedbackControl(
    IDistCommandFeedbackControl pFeedbackControl)
  {
    _feedbackControl = pFeedbackControl;
  }

  public void executionInitiated()
  {

    try
    {
      sLog.debug( "executionInitiated" );
      TaskState ts = new TaskState( "Running" );
      setState( ts );
      setBeginTime( new Date() );
      applyChanges();
      sLog.debug("TaskTargetInfo " + mTaskBean.toString());
    }
    catch (Exception e)
    {
      System.out.println( e );
    }

  }

  public void updateTextStatus(
    String pStatus)
  {

  }

  public void setWorking(
    int pTargetIndex)
  {
    sLog.debug( "Working " + pTargetIndex );
    setTargetState( pTargetIndex, "Running" );
  }

  public void setSuccessful(
    int pTargetIndex)
  {
    sLog.debug( "targetIndex " + pTargetIndex + " setSuccessful" );
    setTargetState( pTargetIndex, "Completed" );
  }

  public void setFailed(
    int pTargetIndex)
  {
    sLog.debug( "targetIndex " + pTargetIndex + " setFailed" );
    _failedAny = true;
    setTargetState( pTargetIndex, "Failed" );
  }

  public void setTargetState(
    int pTargetIndex,
    String pState)
  {
    sLog.debug( "setTargetState called " + pTargetIndex + " state " + pState );
    try
    {
      // pTargetIndex indexes _targetInfos. A call before setTargetInfos or with an index out of range
      // throws here and is only logged.
      DistCommandTargetInfo dcti = ( DistCommandTargetInfo ) _targetInfos.get( pTargetIndex );
      String hostname = dcti.getHostName();
      sLog.debug( "Hostname " + hostname );
      TaskAttribute ta = new TaskAttribute( hostname, pState, hostname );
      // attributes only grows. Every state change appends another entry for the host, and the
      // whole list is resubmitted each time.
      attributes.add( ta );
      setDefAttributes( attributes );
      applyChanges();
    }
    catch (Exception e)
    {
      sLog.debug( "setTargetState " + e );
    }

  }

  public void executionEnded()
  {
    sLog.debug( "executionEnded" );
    TaskState ts = null;
    try
    {
      // Stopped takes precedence over Failed, and Failed over Completed. _failedAny is set by
      // setFailed, setErrorMessage or an empty target list.
      if ( _stopped )
      {
        ts = new TaskState( "Stopped" );
        setState( ts );
        setEndTime( new Date() );
        applyChanges();
      } else if ( _failedAny )
      {
        ts = new TaskState( "Failed" );
        setState( ts );
        setEndTime( new Date() );
        applyChanges();
      } else
      {
        ts = new TaskState( "Completed" );
        setState( ts );
        setEndTime( new Date() );
        applyChanges();
      }
      // The report attribute is written after the final state, whether or not a report was set.
      setReportAttribute();
      sLog.debug( "ExecutionEnded setState" );
    }
    catch (Exception e)
    {
      sLog.debug( "ExecutionEnded " + e );
    }
    _ended = true;
  }

  public void setReportAttribute()
  {
    try
    {
      String reportLocation = "";
      String hostName = getHostName();
      if ( _report != null )
      {
        if ( hostName != null )
        {
          // For example, host "node1" and a report URL whose file is "/tmp/r.html" give
          // "node1:/tmp/r.html".
          reportLocation = hostName + ":" + _report.getFile();
        } else
        {
          reportLocation = _report.getFile();
        }
      }
      // Without a report, the bundle's no-report text takes the place of the path, with the same
      // optional host prefix.
      if ( _report == null )
      {
        sLog.debug( "No Report set" );
        if ( hostName != null )
        {
          reportLocation = hostName + ":" + CommandServiceBundle.getNO_REPORT_CREATED();
        } else
        {
          reportLocation = CommandServiceBundle.getNO_REPORT_CREATED();
        }
      }

      // The attribute is keyed "ReportLocation"; its display label comes from the bundle.
      TaskAttribute ta = new TaskAttribute( "ReportLocation", reportLocation,
          CommandServiceBundle.getREPORT_LOCATION() );
      attributes.add( ta );
      setDefAttributes( attributes );
      applyChanges();
    }
    catch (Exception e)
    {
      sLog.debug( "SetReportAttribute Exception " + e );
    }

  }

  public void setReport(
    URL pReport)
  {
    try
    {
      _report = pReport;
    }
    catch (Exception e)
    {
      sLog.debug( "SetReport Exception " + e );
    }

  }

  public void setInfoMessage(
    String pInfoMsg)
  {
    sLog.debug( "setInfoMessage " + pInfoMsg );
  }

  public void setErrorMessage(
    String pErrorMsg)
  {
    // Any error message counts as a failure of the whole task.
    _failedAny = true;
    sLog.debug( "setErrorMessage " + pErrorMsg );
  }

  /**
   * Provides information about whether this task is stoppable. This is a general
   * indication of the capability without regard to a specific instance.
   * 
   * @return true when a task is stoppable, false otherwise
   *  
   */
  public boolean isStoppable()
  {
    return true;
  }

  /**
   * Provides information about whether this task is stoppable per target. For
   * example, if a specific stoppable task can not be stopped on any of its
   * targets, use this to set the task stoppable to false
   * 
   * @return true when the task may be stopped for at least one of its targets
   *  
   */
  public boolean isStoppablePerTarget()
  {
    return false;
  }

  /**
   * Will attempt to stop a task for ALL targets
   * 
   * @param pTaskId
   */
  public void stopTask(
    String pTaskId)
  {
    try
    {
      // Blocks until setFeedbackControl has supplied a control, then requests the stop.
      while ( _feedbackControl == null )
      {

      }
      _feedbackControl.userInvokedStopProcess();
      // _stopped is set only after the stop request succeeds. If userInvokedStopProcess throws,
      // the flag stays false and the exception is just printed.
      _stopped = true;
      // Returns once a non-null report has been set through setReport, or once the run has
      // ended without one.
      while ( _report == null && !_ended )
      {

      }
    }
    catch (SvlServiceException e)
    {
      System.out.println( e );
    }

  }

  /**
   * Will attempt to stop a task for SOME targets
   * 
   * @param pTaskId
   * @param pTargetNames
   */
  public void stopTask(
    String pTaskId,
    String[] pTargetNames)
  {

  }

  /**
   * Return a vector of TaskTarget objects associated with targets in pOptions
   * for this task object
   * 
   * @param pOptions
   * @return TaskTarget Vector
   */
  private Vector getTaskTargets(
    Map pOptions)
  {
    Vector targetTasks = new Vector();
    try
    {
      //	the following gets two vectors from the options and gets unique targets
      // from them.
      Vector hosts = ( Vector ) pOptions.get( "Hosts" );
      Vector groups = ( Vector ) pOptions.get( "Groups" );
      Vector targets = DistCommandHelper.getUniqueTargets( hosts, groups );

      //	for each target, get the target path used to fill the tasktarget status.
      //	add all target paths to the one vector.
      Iterator taskIter = targets.iterator();
      while ( taskIter.hasNext() )
      {
        targetTasks.addAll( getTargetPath( ( DistCommandTargetInfo ) taskIter.next() ) );
      }
      return targetTasks;
    }
    catch (SvlServiceException e)
    {
      System.out.println( e );
    }
    return targetTasks;
  }

  /**
   * Return a Vector of TaskTarget objects, one "group,host" path for each group
   * a host belongs to, or a single one for the host alone if it has no groups.
   * 
   * @param pTargetInfo
   * @return TaskTarget Vector
   */
  private Vector getTargetPath(
    DistCommandTargetInfo pTargetInfo)
  {
    Vector targets = new Vector();
    String hostname = pTargetInfo.getHostName();
    Vector groups = pTargetInfo.getGroupNames();
    // For example, host "h1" in groups "g1" and "g2" yields "g1,h1" and "g2,h1". With no groups it
    // yields just "h1".
    if ( groups.size() <= 0 )
    {
      TaskTarget tt = new TaskTarget( hostname );
      targets.add( tt );
    }
    Iterator groupIter = groups.iterator();
    while ( groupIter.hasNext() )
    {
      String targetPath = ( String ) groupIter.next() + "," + hostname;
      sLog.debug( "TargetPath " + targetPath );
      TaskTarget tt = new TaskTarget( targetPath );
      targets.add( tt );
    }
    return targets;
  }

  /**
   * Returns null when the local host name cannot be resolved; callers then leave out the "host:"
   * prefix.
   */
  private String getHostName()
  {
    try
    {
      InetAddress ip = InetAddress.getLocalHost();
      return ip.getHostName();

    }
    catch (Exception e)
    {
      sLog.debug( "HostName null" );
    }
    return null;

  }
}
