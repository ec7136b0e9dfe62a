/*
 * Gives one entry point for managing distributed commands: it looks up, saves, overwrites and
 * deletes stored command definitions, reads bundled sample commands, runs commands through a
 * DistCommandEngine, and lists and deletes result reports. The constructors build three entity
 * services: one for user commands and one for results, both on the caller's preferences, and one
 * for samples on fixed sample locations. Lower-level service exceptions are rethrown as
 * DistCommandServiceException. A single results listener and its set of known result keys are
 * shared across threads under _resultsFeedbackLock. Executions and deletions are reported to a
 * listener only after getResultsList(IDistCommandResultsListener) has registered it.
 */
package com.ibm.sysmgtlib.unix.command;

import com.ibm.sysmgtlib.fw.base.SvlDataBeanException;
import com.ibm.sysmgtlib.fw.base.SvlServiceException;
import com.ibm.sysmgtlib.fw.utils.IFeedback;
import com.ibm.sysmgtlib.unix.command.base.commands.CommandEntityServiceImpl;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandEngine;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandFeedbackControlAdapter;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandOutputManager;
import com.ibm.sysmgtlib.unix.command.base.commands.DistExecutionProgressAdapter;
import com.ibm.sysmgtlib.unix.command.base.commands.ICommandEntityService;
import com.ibm.sysmgtlib.unix.command.base.commands.IDistCommandEngine;
import com.ibm.sysmgtlib.unix.command.base.commands.IDistExecutionListener;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandFileManager;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandHelper;
import com.ibm.sysmgtlib.unix.command.base.etc.DistCommandXMLManager;
import com.ibm.sysmgtlib.unix.command.base.results.IResultsEntityService;
import com.ibm.sysmgtlib.unix.command.base.results.ResultsEntityServiceImpl;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Implementation of the public command agent service.
 */
public class DistCommandAgentServiceImpl implements IDistCommandAgentServiceExt {

	/**
	 * Preferences that drive user command storage, results storage and the execution engine. Both
	 * constructors also hand them to DistCommandHelper through a static call, so the helper
	 * receives whatever the most recently constructed instance passed.
	 */
	private IDistCommandPreferences mPreferences = null;

	/**
	 * Returns the {@link IDistCommandPreferences} object.
	 */
	public IDistCommandPreferences getPreferences() {
		return mPreferences;
	}

	/**
	 * Preferences for the sample command store, built only from the sample base directory and
	 * sample directory constants, with every other argument null.
	 */
	private IDistCommandPreferences mSamplePreferences = null;

	/**
	 * Entity service for the caller's own commands, built on mPreferences; every command lookup,
	 * save, delete, script call and execution goes through it.
	 */
	ICommandEntityService mCommandEntityService = null;

	/**
	 * Entity service for the sample store; only getSampleCommand, getSampleCommandTask and
	 * getSampleCommandsList read from it.
	 */
	ICommandEntityService mSampleCommandEntityService = null;

	/**
	 * Entity service for result reports, built on mPreferences and used by every results lookup
	 * and delete.
	 */
	IResultsEntityService mResultsEntityService = null;

	/**
	 * Environment map kept exactly as given to setEnvironment; no other code in this class reads
	 * it.
	 */
	Map env = null;

	/**
	 * Constructs a DistCommandAgentServiceImpl without specifying any
	 * IDistCommandPreferences object.
	 */
	public DistCommandAgentServiceImpl() {
		mPreferences = new DistCommandPreferences();
		// The helper receives the preferences before any entity service is built, so later helper
		// calls such as getTargetInfos see the same settings.
		DistCommandHelper.setPreferences(mPreferences);

		mCommandEntityService = new CommandEntityServiceImpl(mPreferences);

		// The sample store always comes from fixed constants, independent of the preferences the
		// caller's commands use.
		mSamplePreferences = new DistCommandPreferences(
				DistCommandPreferences.SAMPLE_COMMANDS_BASE_DIRECTORY_ABS_PATH, null,
				DistCommandPreferences.SAMPLE_COMMANDS_DIRECTORY, null, null, null, null, null);
		mSampleCommandEntityService = new CommandEntityServiceImpl(
				mSamplePreferences);

		mResultsEntityService = new ResultsEntityServiceImpl(mPreferences);
	}

	/**
	 * Constructs a DistCommandAgentServiceImpl with the specified
	 * IDistCommandPreferences object. Passing in a null value will set the
	 * preferences to the default CSM command Agent path.
	 * 
	 * @param preferences
	 *            The IDistCommandPreferences object that specify environmental
	 *            settings for this {@link DistCommandAgentServiceImpl}.
	 */
	public DistCommandAgentServiceImpl(IDistCommandPreferences preferences)
			throws Throwable {
		// A null argument falls back to a default DistCommandPreferences, the same object the
		// no-argument constructor builds.
		if (preferences != null) {
			mPreferences = preferences;
		} else {
			mPreferences = new DistCommandPreferences();
		}

		DistCommandHelper.setPreferences(mPreferences);

		mCommandEntityService = new CommandEntityServiceImpl(mPreferences);

		// Even when the caller supplies custom preferences, samples are still read from the fixed
		// sample location.
		mSamplePreferences = new DistCommandPreferences(
				DistCommandPreferences.SAMPLE_COMMANDS_BASE_DIRECTORY_ABS_PATH, null,
				DistCommandPreferences.SAMPLE_COMMANDS_DIRECTORY, null, null, null, null, null);
		mSampleCommandEntityService = new CommandEntityServiceImpl(
				mSamplePreferences);

		mResultsEntityService = new ResultsEntityServiceImpl(mPreferences);
	}

	public String getName() {
		return "DistCommandAgentService";
	}

	public String getDescription() {
		return "Provides the means to create, add, modify, retrieve and delete commands.";
	}

	public Collection getAvailableContextNames() {
		return mCommandEntityService.getAvailableContextNames();
	}

	public void setEnvironment(Map pEnvironment) throws SvlServiceException {
		env = pEnvironment;
	}

	public Map getEnvironment() {
		return env;
	}

	public String getVersion() {
		return "1.0";
	}

	public boolean isVersionCompatibleWith(String pVersion) {

		// Only an exact match with "1.0" counts as compatible; "1.0.0" or "1" returns false, and a
		// null argument throws NullPointerException.
		if (pVersion.equals(getVersion())) {
			return true;
		}

		return false;
	}

	public Map getDefaultCommandProperties()
			throws DistCommandServiceException {
		return mCommandEntityService.getDefaultCommandProperties();
	}

	public CommandDataBean getSampleCommand(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		CommandDataBean commandServiceDataBean = null;
		try {
			// Looks the key up in the sample store rather than the user store. A service failure
			// is rethrown with its message, cause and reason carried over.
			commandServiceDataBean = (CommandDataBean) mSampleCommandEntityService
					.findByPrimaryKey(pCommandKey, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandServiceDataBean;
	}

	public CommandDataBean getSampleCommandTask(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		CommandDataBean commandServiceDataBean = null;
		try {
			// The context list chooses which parts of the command bean are loaded: the general
			// command context plus the task context of each target kind, but none of the target
			// contexts that getCommandTargets asks for.
			Vector contextList = new Vector();
			contextList.add("CommandContext");
			contextList.add("CsmCommandTaskContext");
			contextList.add("DirectorCommandTaskContext");
			contextList.add("DshCommandTaskContext");
			contextList.add("NimCommandTaskContext");

			commandServiceDataBean = (CommandDataBean) mSampleCommandEntityService
					.findByPrimaryKey(pCommandKey, contextList, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandServiceDataBean;
	}

	public CommandDataBean getCommand(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		CommandDataBean commandServiceDataBean = null;
		try {
			// Same lookup as getSampleCommand, but against the caller's own command store.
			commandServiceDataBean = (CommandDataBean) mCommandEntityService
					.findByPrimaryKey(pCommandKey, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandServiceDataBean;
	}

	public CommandDataBean getCommandTask(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		CommandDataBean commandServiceDataBean = null;

		try {
			// Task contexts only, matching getSampleCommandTask but read from the user store.
			Vector contextList = new Vector();
			contextList.add("CommandContext");
			contextList.add("CsmCommandTaskContext");
			contextList.add("DirectorCommandTaskContext");
			contextList.add("DshCommandTaskContext");
			contextList.add("NimCommandTaskContext");

			commandServiceDataBean = (CommandDataBean) mCommandEntityService
					.findByPrimaryKey(pCommandKey, contextList, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandServiceDataBean;
	}

	public CommandDataBean getCommandTargets(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		CommandDataBean commandServiceDataBean = null;

		try {
			// Only the target contexts are loaded here, so the bean holds the command's targets
			// for each kind and not its task definition.
			Vector contextList = new Vector();
			contextList.add("CsmCommandTargetContext");
			contextList.add("DirectorCommandTargetContext");
			contextList.add("DshCommandTargetContext");
			contextList.add("NimCommandTargetContext");

			commandServiceDataBean = (CommandDataBean) mCommandEntityService
					.findByPrimaryKey(pCommandKey, contextList, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandServiceDataBean;
	}

	public CommandDataBean getCommand(ResultsPrimaryKey aResultsKey)
			throws DistCommandServiceException {
		try {
			// Loads the result report first and then asks the command service for commands
			// associated with it. The first element of the returned collection, cast to Vector, is
			// taken as the command that produced the report.
			ResultsDataBean resultsDataBean = getResults(aResultsKey);
			Collection commandList = mCommandEntityService.findByAssociation(
					resultsDataBean, null, null);
			return (CommandDataBean) ((Vector) commandList).get(0);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
	}

	/**
	 * Returns the command behind a report, with its target lists rewritten to hold only the hosts
	 * in the chosen outcome categories. With all three flags false, the command comes back with
	 * its stored targets unchanged. Example: targetsNotRun true, HostsNotRun [a, b],
	 * HostsNotRunContexts ["NIM host", "CSM node"] gives NimHosts [a] and Hosts [b].
	 */
	public CommandDataBean getCommand(ResultsPrimaryKey aResultsKey,
			boolean successfulTargets, boolean targetsNotRun,
			boolean failedTargets) throws DistCommandServiceException {
		try {
			CommandDataBean command = getCommand(aResultsKey);
			Map commandProperties = command.getProperties();
			ResultsDataBean results = getResults(aResultsKey);

			// Any one flag rebuilds the target lists from scratch. Hosts from several chosen
			// categories are merged into the same per-kind lists.
			if (targetsNotRun || successfulTargets || failedTargets) {
				// For consistency, I need to separate TargetsNotRun to their
				// specific target
				// category. I.e., put all NimHostsNotRun into the IDataBean's
				// NimHosts
				// instead of just HostsNotRun.

				Vector csmHostList = new Vector();
				Vector csmDeviceList = new Vector();
				Vector directorHostList = new Vector();
				Vector nimHostList = new Vector();
				Vector dshHostList = new Vector();

				Vector notRunHosts = null;
				Vector failedHosts = null;
				Vector successfulHosts = null;

				Vector notRunHostsContexts = null;
				Vector failedHostsContexts = null;
				Vector successfulHostsContexts = null;

				// Each chosen category brings two vectors from the report: the host names and, at
				// the same positions, the labels naming each host's target kind.
				if (targetsNotRun) {
					notRunHosts = (Vector) results
							.getProperty("HostsNotRun");
					notRunHostsContexts = (Vector) results
							.getProperty("HostsNotRunContexts");
				}

				if (failedTargets) {
					failedHosts = (Vector) results
							.getProperty("FailedHosts");
					failedHostsContexts = (Vector) results
							.getProperty("FailedHostsContexts");
				}

				if (successfulTargets) {
					successfulHosts = (Vector) results
							.getProperty("SuccessfulHosts");
					successfulHostsContexts = (Vector) results
							.getProperty("SuccessfulHostsContexts");
				}

				// parse notrun hosts to appropriate category
				if (notRunHostsContexts != null) {
					// Contexts and hosts are paired by position: label i decides which list host i
					// goes into.
					Object[] contextList = notRunHostsContexts.toArray();
					Object[] hostList = notRunHosts.toArray();

					for (int i = 0; i < contextList.length; i++) {
						Object context = contextList[i];
						this._addHostToList(context, hostList[i],
								csmHostList, csmDeviceList, directorHostList,
								nimHostList, dshHostList);
					}
				} else {
					// When the report carries no labels for this category, every host is treated
					// as a plain CSM host and added to the Hosts list.
					if (notRunHosts != null && notRunHosts.size() > 0) {
						csmHostList.addAll(notRunHosts);
					}
				}

				// parse failed hosts to appropriate category
				if (failedHostsContexts != null) {
					Object[] contextList = failedHostsContexts.toArray();
					Object[] hostList = failedHosts.toArray();

					for (int i = 0; i < contextList.length; i++) {
						Object context = contextList[i];
						this._addHostToList(context, hostList[i],
								csmHostList, csmDeviceList, directorHostList,
								nimHostList, dshHostList);
					}
				} else {
					if (failedHosts != null && failedHosts.size() > 0) {
						csmHostList.addAll(failedHosts);
					}
				}

				// parse successful hosts to appropriate category
				if (successfulHostsContexts != null) {
					Object[] contextList = successfulHostsContexts.toArray();
					Object[] hostList = successfulHosts.toArray();

					for (int i = 0; i < contextList.length; i++) {
						Object context = contextList[i];
						this._addHostToList(context, hostList[i],
								csmHostList, csmDeviceList, directorHostList,
								nimHostList, dshHostList);
					}
				} else {
					if (successfulHosts != null && successfulHosts.size() > 0) {
						csmHostList.addAll(successfulHosts);
					}
				}

				// Every group property is replaced with an empty vector, so the returned command
				// names only the individual hosts collected above and none of the groups from the
				// saved definition.
				commandProperties.put("Hosts", csmHostList);
				commandProperties.put("Groups", new Vector());
				commandProperties.put("CsmDevices", csmDeviceList);
				commandProperties.put("CsmDeviceGroups",
						new Vector());
				commandProperties.put("DirectorSystems",
						directorHostList);
				commandProperties
						.put("DirectorGroups", new Vector());
				commandProperties.put("DshTargets", dshHostList);
				commandProperties.put("DshGroups", new Vector());
				commandProperties.put("NimHosts", nimHostList);
				commandProperties.put("NimGroups", new Vector());

				// The edited map is written back so that the bean's properties reflect the new
				// target lists.
				command.setProperties(commandProperties);
			}
			return command;
		} catch (SvlDataBeanException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
	}

	public CommandDataBean getCommandTask(ResultsPrimaryKey aResultsKey)
			throws DistCommandServiceException {

		// Task contexts, as in getCommandTask(CommandPrimaryKey), but the command is found through
		// its association with a report.
		Vector contextList = new Vector();
		contextList.add("CommandContext");
		contextList.add("CsmCommandTaskContext");
		contextList.add("DirectorCommandTaskContext");
		contextList.add("DshCommandTaskContext");
		contextList.add("NimCommandTaskContext");

		Collection commandList = null;
		try {
			ResultsDataBean resultsDataBean = getResults(aResultsKey);
			commandList = mCommandEntityService.findByAssociation(resultsDataBean,
					null, contextList, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}

		// The first associated command is returned, as in getCommand(ResultsPrimaryKey).
		return (CommandDataBean) ((Vector) commandList).get(0);
	}

	/**
	 * Works like getCommand(ResultsPrimaryKey, boolean, boolean, boolean), but the command is
	 * loaded with target contexts only, so the rewritten target lists come back without the task
	 * definition.
	 */
	public CommandDataBean getCommandTargets(ResultsPrimaryKey aResultsKey,
			boolean successfulTargets, boolean targetsNotRun,
			boolean failedTargets) throws DistCommandServiceException {
		try {

			Vector contextList = new Vector();
			contextList.add("CsmCommandTargetContext");
			contextList.add("DirectorCommandTargetContext");
			contextList.add("DshCommandTargetContext");
			contextList.add("NimCommandTargetContext");

			// The report is loaded once here to find the associated command and again below to
			// read the host outcome vectors.
			ResultsDataBean resultsDataBean = getResults(aResultsKey);
			Collection commandList = mCommandEntityService.findByAssociation(
					resultsDataBean, null, contextList, null);
			CommandDataBean command = (CommandDataBean) ((Vector) commandList).get(0);
			Map commandProperties = command.getProperties();
			ResultsDataBean results = getResults(aResultsKey);

			// Same category split as in getCommand(ResultsPrimaryKey, boolean, boolean, boolean);
			// see the worked example there.
			if (targetsNotRun || successfulTargets || failedTargets) {
				// For consistency, I need to separate TargetsNotRun to their
				// specific target
				// category. I.e., put all NimHostsNotRun into the IDataBean's
				// NimHosts
				// instead of just HostsNotRun.

				Vector csmHostList = new Vector();
				Vector csmDeviceList = new Vector();
				Vector directorHostList = new Vector();
				Vector nimHostList = new Vector();
				Vector dshHostList = new Vector();

				Vector notRunHosts = null;
				Vector failedHosts = null;
				Vector successfulHosts = null;

				Vector notRunHostsContexts = null;
				Vector failedHostsContexts = null;
				Vector successfulHostsContexts = null;

				if (targetsNotRun) {
					notRunHosts = (Vector) results
							.getProperty("HostsNotRun");
					notRunHostsContexts = (Vector) results
							.getProperty("HostsNotRunContexts");
				}

				if (failedTargets) {
					failedHosts = (Vector) results
							.getProperty("FailedHosts");
					failedHostsContexts = (Vector) results
							.getProperty("FailedHostsContexts");
				}

				if (successfulTargets) {
					successfulHosts = (Vector) results
							.getProperty("SuccessfulHosts");
					successfulHostsContexts = (Vector) results
							.getProperty("SuccessfulHostsContexts");
				}

				// parse notrun hosts to appropriate category
				if (notRunHostsContexts != null) {
					Object[] contextArray = notRunHostsContexts.toArray();
					Object[] hostList = notRunHosts.toArray();

					for (int i = 0; i < contextArray.length; i++) {
						Object context = contextArray[i];
						this._addHostToList(context, hostList[i],
								csmHostList, csmDeviceList, directorHostList,
								nimHostList, dshHostList);
					}

				} else {
					if (notRunHosts != null && notRunHosts.size() > 0) {
						csmHostList.addAll(notRunHosts);
					}
				}

				// parse failed hosts to appropriate category
				if (failedHostsContexts != null) {
					Object[] contextArray = failedHostsContexts.toArray();
					Object[] hostList = failedHosts.toArray();

					for (int i = 0; i < contextArray.length; i++) {
						Object context = contextArray[i];
						this._addHostToList(context, hostList[i],
								csmHostList, csmDeviceList, directorHostList,
								nimHostList, dshHostList);
					}

				} else {
					if (failedHosts != null && failedHosts.size() > 0) {
						csmHostList.addAll(failedHosts);
					}
				}

				// parse successful hosts to appropriate category
				if (successfulHostsContexts != null) {
					Object[] contextArray = successfulHostsContexts.toArray();
					Object[] hostList = successfulHosts.toArray();

					for (int i = 0; i < contextArray.length; i++) {
						Object context = contextArray[i];
						this._addHostToList(context, hostList[i],
								csmHostList, csmDeviceList, directorHostList,
								nimHostList, dshHostList);
					}

				} else {
					if (successfulHosts != null && successfulHosts.size() > 0) {
						csmHostList.addAll(successfulHosts);
					}
				}

				// Groups are emptied here too, so only the hosts filtered from the report remain
				// as targets.
				commandProperties.put("Hosts", csmHostList);
				commandProperties.put("Groups", new Vector());
				commandProperties.put("CsmDevices", csmDeviceList);
				commandProperties.put("CsmDeviceGroups",
						new Vector());
				commandProperties.put("DirectorSystems",
						directorHostList);
				commandProperties
						.put("DirectorGroups", new Vector());
				commandProperties.put("DshTargets", dshHostList);
				commandProperties.put("DshGroups", new Vector());
				commandProperties.put("NimHosts", nimHostList);
				commandProperties.put("NimGroups", new Vector());

				command.setProperties(commandProperties);
			}
			return command;

		} catch (SvlDataBeanException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
	}

	/**
	 * Loads only the summary context "CommandContextInfo" for each sample, with the feedback
	 * object passed through to findAll.
	 */
	public Collection getSampleCommandsList(IFeedback pfeedback)
			throws DistCommandServiceException {
		Collection commandList = null;
		try {
			Vector contextList = new Vector();
			contextList.add("CommandContextInfo");
			commandList = mSampleCommandEntityService.findAll(contextList,
					pfeedback);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandList;
	}

	public Collection getCommandsList(IFeedback pfeedback)
			throws DistCommandServiceException {
		Collection commandList = null;
		try {
			Vector contextList = new Vector();
			contextList.add("CommandContextInfo");
			// Same summary listing as getSampleCommandsList, but over the caller's commands.
			commandList = mCommandEntityService.findAll(contextList, pfeedback);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return commandList;
	}

	public String saveCommand(CommandPrimaryKey pCommandKey, Map pProperties)
			throws DistCommandServiceException {
		try {
			// If create fails, the exception is thrown before any path is computed. On success,
			// the stored location comes from getCommandPath for the same key.
			mCommandEntityService.create(pCommandKey, pProperties, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return mCommandEntityService.getCommandPath(pCommandKey);
	}

	public String overwriteCommand(CommandPrimaryKey pCommandKey, Map pProperties)
			throws DistCommandServiceException {
		try {
			// Delete runs before create. If delete fails, nothing is created. If create fails
			// after delete, the earlier definition has already been removed.
			mCommandEntityService.delete(pCommandKey, null);
			mCommandEntityService.create(pCommandKey, pProperties, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
		return mCommandEntityService.getCommandPath(pCommandKey);
	}

	public void deleteCommand(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		try {
			// Any exception, checked or not, becomes COMMAND_DELETE_FAILED with the fixed
			// delete-failed message in place of the original message.
			mCommandEntityService.delete(pCommandKey, null);
		} catch (Exception e) {
			throw new DistCommandServiceException(
					DistCommandServiceException.COMMAND_DELETE_FAILED_ERROR_MSG,
					e,
					DistCommandServiceException.COMMAND_DELETE_FAILED);
		}
	}

	public void deleteCommand(CommandPrimaryKey pCommandKey, String pAbsolutePath)
			throws DistCommandServiceException {
		try {
			File directory = null;
			// A null path means the default commands directory from mPreferences. The file name is
			// the key text plus the XML extension, so key "backup" removes "backup" followed by
			// XMLFileExtension in that directory.
			if (pAbsolutePath == null)
				directory = new File(mPreferences.getCommandsPath());
			else
				directory = new File(pAbsolutePath);

			DistCommandFileManager.deleteFile(directory, (String) pCommandKey.getKey()
					+ DistCommandXMLManager.XMLFileExtension);
		} catch (Throwable t) {
			// Only the message of the Throwable is wrapped into a new Exception, so the original
			// stack trace is not carried into the thrown exception.
			throw new DistCommandServiceException(
					DistCommandServiceException.COMMAND_DELETE_FAILED_ERROR_MSG,
					new Exception(t.getMessage()),
					DistCommandServiceException.COMMAND_DELETE_FAILED);
		}
	}

	public void generateScript(CommandPrimaryKey aCommandKey, String pScriptAbsolutePath,String scriptName)
			throws DistCommandServiceException {
		// Delegates straight to the entity service; exceptions pass through without being
		// rewrapped here.
		mCommandEntityService.generateScript(aCommandKey, pScriptAbsolutePath,scriptName);
	}

	public void deleteScript(String pScriptAbsolutePath,String scriptName)
			throws DistCommandServiceException {
		mCommandEntityService.deleteScript(pScriptAbsolutePath,scriptName);
	}

	public ResultsPrimaryKey executeCommand(CommandPrimaryKey pCommandKey)
			throws DistCommandServiceException {
		CommandDataBean commandDB = null;

		try {
			// Any lookup failure is reported as COMMAND_NOT_FOUND, whatever its actual cause.
			commandDB = (CommandDataBean) mCommandEntityService
					.findByPrimaryKey(pCommandKey, null);
		} catch (Exception e) {
			throw new DistCommandServiceException(
					DistCommandServiceException.COMMAND_NOT_FOUND_ERROR_MSG,
					e,
					DistCommandServiceException.COMMAND_NOT_FOUND);
		}

		// A null listener makes _executeCommand run without live feedback.
		return _executeCommand(commandDB, null);
	}

	public ResultsPrimaryKey executeCommand(
			CommandPrimaryKey pCommandKey,
			IDistCommandFeedbackListener pFeedbackListener)
			throws DistCommandServiceException {
		CommandDataBean commandDB = null;

		try {
			commandDB = (CommandDataBean) mCommandEntityService
					.findByPrimaryKey(pCommandKey, null);
		} catch (Exception e) {
			throw new DistCommandServiceException(
					DistCommandServiceException.COMMAND_NOT_FOUND_ERROR_MSG,
					e,
					DistCommandServiceException.COMMAND_NOT_FOUND);
		}

		return _executeCommand(commandDB, pFeedbackListener);
	}

	public ResultsPrimaryKey executeCommand(Map pCommandProperties,
			IDistCommandFeedbackListener pFeedbackListener)
			throws DistCommandServiceException {
		// An ad hoc command built from a property map gets the bundle's unspecified-command text
		// as its name.
		String commandName = CommandServiceBundle.getCOMMAND_UNSPECIFIED();

		CommandDataBean commandDB = new CommandDataBean(
				new CommandPrimaryKey(commandName));
		try {
			// setProperties receives the entity service's list of available properties together
			// with the caller's map. A failure here is reported as an execution failure before any
			// engine is created.
			commandDB.setProperties(pCommandProperties,
					mCommandEntityService.getAvailablePropertyList());
		} catch (Exception e) {
			throw new DistCommandServiceException(CommandServiceBundle
					.getCOMMAND_COULD_NOT_EXECUTE_COMMAND(), e,
					DistCommandServiceException.COMMAND_EXECUTION_FAILED);
		}

		return _executeCommand(commandDB, pFeedbackListener);
	}

	public ResultsPrimaryKey executeCommand(String pCommandName, Map pCommandProperties,
			IDistCommandFeedbackListener pFeedbackListener)
	throws DistCommandServiceException {
		// Same as the map-only overload, except that the caller chooses the command name.
		CommandDataBean commandDB = new CommandDataBean(
				new CommandPrimaryKey(pCommandName));
		try {
			commandDB.setProperties(pCommandProperties,
					mCommandEntityService.getAvailablePropertyList());
		} catch (Exception e) {
			throw new DistCommandServiceException(CommandServiceBundle
					.getCOMMAND_COULD_NOT_EXECUTE_COMMAND(), e,
					DistCommandServiceException.COMMAND_EXECUTION_FAILED);
		}

		return _executeCommand(commandDB, pFeedbackListener);
	}

	public void deleteReport(ResultsPrimaryKey aResultsPrimaryKey)
			throws DistCommandServiceException {
		try {
			// The lock keeps this update of the known keys and the listener from interleaving with
			// registration, batch deletion and the creation notice in _executeCommand.
			synchronized (_resultsFeedbackLock) {
				// Keys are compared as their toString text, the same form getResultsList and
				// _executeCommand store in _resultsKeys.
				String resultsKey = aResultsPrimaryKey.toString();

				if (_resultsListener != null &&
						_resultsKeys.contains(resultsKey)) {
					Vector deleteList = new Vector();
					deleteList.add(aResultsPrimaryKey);
					_resultsKeys.remove(resultsKey);

					// The listener is told about the deletion before the report is removed from
					// the store. If the store delete then fails, the listener has already been
					// told.
					_resultsListener.setResultsDeleted(deleteList);
				}

				mResultsEntityService.delete(aResultsPrimaryKey, null);
			}
		} catch (Exception e) {
			throw new DistCommandServiceException(
					DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR_MSG,
					e,
					DistCommandServiceException.RESULTS_DELETE_FAILED_ERROR);
		}
	}

	/**
	 * Batch deletion: only keys the registered listener already knows are reported, in a single
	 * setResultsDeleted call. The whole list, including unknown keys, is then passed to the
	 * results service.
	 */
	public void deleteReports(Vector aResultsKeyList)
			throws DistCommandServiceException {
		synchronized (_resultsFeedbackLock) {
			if (_resultsListener != null) {
				Iterator keyIter = aResultsKeyList.iterator();
				Vector deleteList = null;

				while (keyIter.hasNext()) {
					ResultsPrimaryKey keyObj = (ResultsPrimaryKey) keyIter
							.next();
					String resultsKey = keyObj.toString();

					if (_resultsKeys.contains(resultsKey)) {
						// The list is created lazily, so the listener gets no call when none of
						// the keys matched.
						if (deleteList == null)
							deleteList = new Vector();

						deleteList.add(keyObj);
						_resultsKeys.remove(resultsKey);
					}
				}

				if (deleteList != null) {
					_resultsListener.setResultsDeleted(deleteList);
				}

			}

			mResultsEntityService.delete(aResultsKeyList, null);
		}
	}

	public ResultsDataBean getResults(ResultsPrimaryKey aResultsPrimaryKey)
			throws DistCommandServiceException {
		ResultsDataBean resultsDataBean = null;

		try {
			// Loads one full report by key; service errors are rethrown with their reason kept.
			resultsDataBean = (ResultsDataBean) mResultsEntityService
					.findByPrimaryKey(aResultsPrimaryKey, null);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}

		return resultsDataBean;
	}

	public Collection getResultsList(IFeedback pfeedback)
			throws DistCommandServiceException {
		Collection resultsList = null;
		try {
			Vector contextList = new Vector();
			// Loads only the basic-info context of each report. This overload never touches the
			// registered listener or its key set.
			contextList.add("ExecutionResultsBasicInfo");
			resultsList = mResultsEntityService.findAll(contextList, pfeedback);
		} catch (SvlServiceException e) {
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}

		return resultsList;
	}

	// Used for synchronization between setResultsCreated and setResultsDeleted
	private Object _resultsFeedbackLock = new Object();

	// Keys of the ResultsPrimaryKey objects that have been provided in
	// setResultsCreated.
	private Vector _resultsKeys = null;

	// Used to feedback results creations and deletions during
	// getResultsList(), command execution and deleteReport()/deleteReports()
	private IDistCommandResultsListener _resultsListener = null;

	/**
	 * Registers resultsListener as the single receiver of creation and deletion notices and
	 * immediately sends it every existing report.
	 */
	public void getResultsList(IDistCommandResultsListener resultsListener)
			throws DistCommandServiceException {

		try {
			Vector contextList = new Vector();
			contextList.add("ExecutionResultsBasicInfo");

			// Registering a listener replaces any earlier one once the lookup has succeeded. The
			// known-keys set is rebuilt from scratch under the lock.
			synchronized (_resultsFeedbackLock) {
				Collection resultsList = mResultsEntityService.findAll(contextList,
						null);
				_resultsListener = resultsListener;

				// _resultsKeys and _resultsListener are assigned together only here, so whenever a
				// listener is set, the key set is non-null as well.
				_resultsKeys = new Vector();
				Iterator iter = resultsList.iterator();
				while (iter.hasNext()) {
					_resultsKeys
							.add(((ResultsDataBean) iter.next()).getPrimaryKey()
									.toString());
				}

				// The full list is delivered while the lock is held, so a concurrent execution or
				// deletion cannot be reported to the listener before this initial list.
				_resultsListener.setResultsCreated(resultsList);
			}
		} catch (SvlServiceException e) {
			// A lookup failure reaches the caller, and the listener is not registered.
			throw new DistCommandServiceException(e.getMessage(), e, e
					.getReason());
		}
	}

	/**
	 * Runs in two phases. Setup creates the engine, target infos, output manager and progress
	 * adapter, and its failures become COMMAND_EXECUTION_SETUP_FAILED. The run phase executes and
	 * records the report, and its failures become COMMAND_EXECUTION_FAILED. Both phases wrap only
	 * the message of the Throwable.
	 */
	private ResultsPrimaryKey _executeCommand(CommandDataBean commandDB,
			IDistCommandFeedbackListener pFeedbackListener)
			throws DistCommandServiceException {
		IDistCommandEngine engine = null;
		Vector targetInfos = null;
		IDistExecutionListener executionProgressAdapter = null;

		try {
			engine = new DistCommandEngine(mPreferences);
			// Target infos come from the static helper, which was given mPreferences in the
			// constructor.
			targetInfos = DistCommandHelper.getTargetInfos(commandDB);

			if (pFeedbackListener == null) {
				// Without a listener, the output manager and the progress adapter both receive
				// null for feedback.
				DistCommandOutputManager outputManager = new DistCommandOutputManager(
						targetInfos, commandDB, null);
				executionProgressAdapter = new DistExecutionProgressAdapter(
						null, outputManager);
			} else {
				DistCommandOutputManager outputManager = new DistCommandOutputManager(
						targetInfos, commandDB, pFeedbackListener);
				// The feedback control wraps the engine and the output manager. The listener
				// receives it and the target infos before execution starts, so both are available
				// to it throughout the run.
				IDistCommandFeedbackControl feedbackControl = new DistCommandFeedbackControlAdapter(
						engine, outputManager, pFeedbackListener);
				pFeedbackListener.setFeedbackControl(feedbackControl);
				pFeedbackListener.setTargetInfos(targetInfos);

				executionProgressAdapter = new DistExecutionProgressAdapter(
						pFeedbackListener, outputManager);
			}
		} catch (Throwable t) {
			throw new DistCommandServiceException(
					DistCommandServiceException.COMMAND_EXECUTION_SETUP_FAILED_ERROR_MSG,
					new Exception(t.getMessage()),
					DistCommandServiceException.COMMAND_EXECUTION_SETUP_FAILED);
		}

		try {
			// The engine returns the report directory, whose string becomes the key of the new
			// results.
			String reportDirectory = engine.executeCommand(targetInfos,
					commandDB, executionProgressAdapter);
			ResultsPrimaryKey resultsKey = new ResultsPrimaryKey(
					reportDirectory);

			// Alert any listeners that a new result has been created
			synchronized (_resultsFeedbackLock) {
				// A report is announced only once: a directory already in _resultsKeys is skipped.
				// The new results bean is loaded through getResults before the listener is called.
				if (_resultsListener != null &&
						!_resultsKeys.contains(reportDirectory)) {
					Vector temp = new Vector();
					temp.add(getResults(resultsKey));
					_resultsKeys.add(reportDirectory);

					_resultsListener.setResultsCreated(temp);
				}
			}

			return resultsKey;
		} catch (Throwable t) {
			// Any Throwable after setup lands here, including one from getResults or from the
			// listener callback after the engine has returned. It is reported as an execution
			// failure.
			throw new DistCommandServiceException(CommandServiceBundle
					.getCOMMAND_COULD_NOT_EXECUTE_COMMAND(), new Exception(t.getMessage()),
					DistCommandServiceException.COMMAND_EXECUTION_FAILED);
		}
	}

	/**
	 * Sorts one host into a per-kind list by exact, case-sensitive matching of its context label.
	 * Example: "CSM.device" goes to csmDeviceList and "NIM" goes to nimHostList. Any label not
	 * listed, such as "csm node", falls through to dshHostList. A null context throws
	 * NullPointerException.
	 */
	private void _addHostToList(Object context, Object host,
			Vector csmHostList, Vector csmDeviceList,
			Vector directorHostList, Vector nimHostList, Vector dshHostList) {
		if (context.equals("CSM node")
				|| context.equals("CSM.node")) {
			csmHostList.add(host);
		} else if (context.equals("CSM device")
				|| context.equals("CSM.device")) {
			csmDeviceList.add(host);
		} else if (context
				.equals("Director")
				|| context
						.equals("Director system")
				|| context
						.equals("Director.system")) {
			directorHostList.add(host);
		} else if (context.equals("NIM")
				|| context.equals("NIM host")
				|| context.equals("NIM.host")) {
			nimHostList.add(host);
		} else {
			dshHostList.add(host);
		}
	}

}
