package com.ibm.sysmgtlib.unix.task;

import com.ibm.sysmgtlib.fw.utils.LogUtil;

import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
 * Base of a task runner: keeps the record of one task in mTaskBean. Changes are staged by the
 * set methods and committed to the record by applyChanges.
 */
public abstract class AbstractTaskRunner
{
	/** The task record: TaskID, Name, Type, User, Description, Targets, State, BeginTime, EndTime, Attributes. */
	protected Hashtable mTaskBean = new Hashtable();

	private Hashtable mChanges = new Hashtable();

	private LogUtil mLog;

	public AbstractTaskRunner(LogUtil pLog)
	{
		mLog = pLog;
	}

	/**
	 * Records a new task under a unique id and returns the id. A null targets Vector records none.
	 */
	public String registerTaskRunner(String pExeName, String pExeType, String pUser, String pDescription, Vector pTargets)
	{
		String taskId = UUID.randomUUID().toString();
		mTaskBean.put("TaskID", taskId);
		mTaskBean.put("Name", pExeName);
		mTaskBean.put("Type", pExeType);
		mTaskBean.put("User", pUser);
		mTaskBean.put("Description", pDescription);
		mTaskBean.put("Targets", pTargets == null ? new Vector() : pTargets);
		mLog.debug("Registered task " + mTaskBean);
		return taskId;
	}

	public void setState(TaskState pState)
	{
		mChanges.put("State", pState);
	}

	public void setBeginTime(Date pTime)
	{
		mChanges.put("BeginTime", pTime);
	}

	public void setEndTime(Date pTime)
	{
		mChanges.put("EndTime", pTime);
	}

	/**
	 * Stages the task's attributes; the record keeps a copy of the Vector as it is now.
	 */
	public void setDefAttributes(Vector pAttributes)
	{
		mChanges.put("Attributes", new Vector(pAttributes));
	}

	public void applyChanges()
	{
		mTaskBean.putAll(mChanges);
		mChanges.clear();
		mLog.debug("Task record " + mTaskBean);
	}

	public abstract String getTaskID();

	public abstract boolean isStoppable();

	public abstract boolean isStoppablePerTarget();

	public abstract void stopTask(String pTaskId);

	public abstract void stopTask(String pTaskId, String[] pTargetNames);
}
