/*
 * Resolves and configures targets for distributed commands by running external tools and parsing
 * their text output. When the dshservice script exists, getUniqueTargets(CommandDataBean) turns
 * the bean's properties into one dshservice --resolve command line, through setupOptions and the
 * per-context setup methods, and reads one target per output line. Without it, hosts and groups
 * are merged locally, with nodegrp checking each group and lsrsrc-api listing its members. Two
 * static fields are shared: a preferences object, set by setPreferences and read only by
 * getDefaultDshNodegroupPath, and the cached list of supported contexts. Platform checks on
 * os.name pick cmd, ksh or bash to run each command.
 */
package com.ibm.sysmgtlib.unix.command.base.etc;

import com.ibm.sysmgtlib.fw.utils.ProcessResult;
import com.ibm.sysmgtlib.fw.utils.ProcessRunner;
import com.ibm.sysmgtlib.unix.command.CommandDataBean;
import com.ibm.sysmgtlib.unix.command.DistCommandServiceException;
import com.ibm.sysmgtlib.unix.command.IDistCommandPreferences;
import com.ibm.sysmgtlib.unix.command.base.commands.DistCommandTargetInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class DistCommandHelper {

	
	/**
	 * Prefix for the dsh and nodegrp tools; CSMBIN_PATH is where dshservice lives, and whether
	 * that file exists decides which resolution path every caller takes.
	 */
	public static final String CSM_PATH = "/opt/csm/bin/";
	public static final String CSMBIN_PATH = "/opt/csm/csmbin/";
	/**
	 * Context names are both compared with the lines printed by dshservice --all-valid-contexts
	 * and used as the "NAME:" prefix on every option value sent to dshservice.
	 */
	public static final String DSH_CONTEXT_CSM = "CSM";
	public static final String DSH_CONTEXT_DIRECTOR = "Director";
	public static final String DSH_CONTEXT_NIM = "NIM";
	public static final String DSH_CONTEXT_DSH = "DSH";

	
	/**
	 * Stays null until setPreferences is called; getDefaultDshNodegroupPath then uses it only as a
	 * fallback.
	 */
	private static IDistCommandPreferences _preferences = null;
	private static final Object _helperLock = new Object();
	
	/**
	 * Plain static write with no lock, so it should be called before any thread asks for the
	 * nodegroup path.
	 */
	public static void setPreferences(IDistCommandPreferences preferences) {
		_preferences = preferences;
	}
	
	/**
	 * Returns the elements before the first null, so a fixed-size array filled from index 0
	 * shrinks to its used part; e.g. [a, b, null, c] gives [a, b] and c is dropped. The command
	 * builders below rely on this to cut off their unused slots.
	 */
	public static String[] resizeStringArray(String[] strArray) {
	
		// checking for actual size
		int length = 0;
		for(length = 0; length < strArray.length; length++) {
			if(strArray[length] == null) break;
		}
	
		// allocate new array
		String[] newArray = new String[length];
		
		// copy elements
		for(int j=0; j < length; j++) {
			newArray[j] = strArray[j];
		}
	
		return newArray;	
	}
	
	/**
	 * Splits on commas, semicolons and spaces and drops blank tokens; e.g. "a, b;;c" gives [a, b,
	 * c], and an empty string gives an empty array.
	 */
	public static String[] getStringArray(String text) {
		Vector tokens = new Vector();
		
		StringTokenizer st = new StringTokenizer(text, ",; ");
		while(st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if(token.length() > 0) {
				tokens.add(token);
			}
		}

		// convert tokens to string array
		String[] stringArray = new String[tokens.size()];

		Iterator iter = tokens.iterator();
		int i=0;
		while(iter.hasNext()) {
			stringArray[i++] = (String)iter.next();
		}
		return stringArray;
	}

	/**
	 * Every element must be a String, or the cast throws ClassCastException.
	 */
	public static String[] getStringArray(Vector strVector) {
		
		String[] strArray = new String[strVector.size()];
		Iterator iter = strVector.iterator();
		int i = 0;
		while(iter.hasNext()) {
			strArray[i++] = (String)iter.next();
		}
		return strArray;
	}
	
	
	/**
	 * Joins with single spaces, e.g. [ls, -l] gives "ls -l"; an empty array gives "".
	 */
	public static String getString(String[] stringArray) {
		int length = stringArray.length;

		String text = "";
		if(length > 0) {
			text = stringArray[0];
			for(int i=1; i < length; i++) {
				text = text.concat(" " + stringArray[i]);
			}
			return text;
		} else {
			return text;
		}
	}
	
	
	/**
	 * Only tests that the dshservice file exists; it does not run it.
	 */
	public static boolean isDshContextsSupported() {
		File dshServices = new File(CSMBIN_PATH+"dshservice");
		return dshServices.exists();
	}
	
	
	/**
	 * Cached for the life of the class: the first call decides the list, and every caller gets
	 * this same Vector. It is filled and read under the class lock, so no caller sees it half
	 * filled.
	 */
	private static Vector _supportedContexts = null;
	/**
	 * No dshservice means only CSM; on Windows all four contexts are assumed without running
	 * anything; otherwise each non-blank trimmed line of dshservice --all-valid-contexts becomes a
	 * context, and a nonzero exit falls back to CSM alone.
	 */
	public static synchronized Vector getSupportedDshContexts() {
		
		if(_supportedContexts != null) {
			return _supportedContexts;
		} else {
			// The cache is set before detection runs, so whatever this first call gathers, even
			// after a failed run, is what every later call returns.
			_supportedContexts = new Vector();
		}
		

		if(!isDshContextsSupported()) {
			_supportedContexts.add(DSH_CONTEXT_CSM);
			return _supportedContexts;
		}

		if(isPlatformWindows()) {
			_supportedContexts.add(DSH_CONTEXT_DSH);
			_supportedContexts.add(DSH_CONTEXT_CSM);
			_supportedContexts.add(DSH_CONTEXT_DIRECTOR);
			_supportedContexts.add(DSH_CONTEXT_NIM);		
			return _supportedContexts;
		}
		
		String[] params = new String[2];
		params[0] = CSMBIN_PATH + "dshservice";
		params[1] = "--all-valid-contexts";		
		// Both slots are filled, so this leaves the array as it is.
		params = resizeStringArray(params);
		
		ProcessRunner process = new ProcessRunner(params);
		ProcessResult result = process.run();
		
		if(result.getReturnCode() != 0) {
			_supportedContexts.add(DSH_CONTEXT_CSM);
		} else {
			BufferedReader reader = new BufferedReader(new StringReader(result.getStdout()));
			String context = null;
			try {
				while ((context = reader.readLine()) != null) {
					if(!context.trim().equals("")) {
						_supportedContexts.add(context.trim());
					}
				}
			} catch(IOException e) {
				// A read error stops the loop; contexts already added stay in the cache.
				e.printStackTrace();
			}
		}
		
		return _supportedContexts;
	}
	
	/**
	 * Holds the same class lock as getSupportedDshContexts, so the nested call re-enters it
	 * without blocking. The match is exact and case-sensitive: "csm" does not match "CSM".
	 */
	public static synchronized boolean isDshContextSupported(String context) {
		if(_supportedContexts == null) {
			getSupportedDshContexts();
		}
		return _supportedContexts.contains(context);
	}
	
	

	
	/**
	 * Without dshservice, only the Hosts and Groups properties are used, merged through nodegrp
	 * and lsrsrc-api; otherwise resolution is left to dshservice through
	 * getUniqueTargets(CommandDataBean).
	 */
	public static Vector getTargetInfos(CommandDataBean commandDB) throws DistCommandServiceException {
		
		/// initial support check
		if(!isDshContextsSupported()) {
			Vector hosts = (Vector) commandDB.getProperty("Hosts");
			Vector groups = (Vector) commandDB.getProperty("Groups");
			return DistCommandHelper.getUniqueTargets(hosts, groups);
		}

		Vector csmNodes = (Vector) commandDB.getProperty("Hosts");
		Vector csmNodeGroups = (Vector) commandDB.getProperty("Groups");
		
		Vector csmDevices = (Vector) commandDB.getProperty("CsmDevices");
		Vector csmDeviceGroups = (Vector) commandDB.getProperty("CsmDeviceGroups");

		Vector directorSystems = (Vector) commandDB.getProperty("DirectorSystems");
		Vector directorGroups = (Vector) commandDB.getProperty("DirectorGroups");

		Vector nimHosts = (Vector) commandDB.getProperty("NimHosts");
		Vector nimGroups = (Vector) commandDB.getProperty("NimGroups");

		Vector dshTargets = (Vector) commandDB.getProperty("DshTargets");
		Vector dshGroups = (Vector) commandDB.getProperty("DshGroups");

		return getUniqueTargets(commandDB);
	}
	
	/**
	 * Collects per-context option values, builds a dshservice --resolve command line from them,
	 * runs it with DSH_NODEGROUP_PATH in its environment and turns each output line into a
	 * DistCommandTargetInfo.
	 */
	public static Vector getUniqueTargets(CommandDataBean commandDB) throws DistCommandServiceException {
		
		Vector r_Options = new Vector();
		Vector o_Options = new Vector();
		Vector O_Options = new Vector();
		Vector n_Options = new Vector();
		Vector N_Options = new Vector();
		Vector d_Options = new Vector();
		Vector D_Options = new Vector();
		Vector a_Options = new Vector();
		Vector A_Options = new Vector();
		Vector env_Options = new Vector();

		setupOptions(commandDB, r_Options, o_Options, O_Options, n_Options, N_Options, d_Options, D_Options, a_Options, A_Options);
		setupEnvOptions(commandDB, env_Options);

		String[] envVars = DistCommandHelper.getStringArray(env_Options);

		// 17 slots fit the longest case: five Windows prefix words plus six flag and argument
		// pairs. Unused slots stay null and are cut off by resizeStringArray.
		String[] cmdArray = new String[17];
		int i = 0;

		// On Windows the script is started through cmd /c perl.
		if(isPlatformWindows()) {
			cmdArray[i++] = "cmd";
			cmdArray[i++] = "/c";
			cmdArray[i++] = "perl";
			cmdArray[i++] = CSMBIN_PATH+"dshservice";
			cmdArray[i++] = "--resolve";
		} else {
			cmdArray[i++] = CSMBIN_PATH+"dshservice";
			cmdArray[i++] = "--resolve";
		}
		

		// Each flag takes one comma-joined argument of "CONTEXT:name" values; e.g. n_Options
		// [DSH:h1, CSM:n2] gives "-n" "DSH:h1,CSM:n2". Flags whose vector is empty are left out.
		if(n_Options.size() > 0) {
			cmdArray[i++] = "-n";
			cmdArray[i++] = _getArgument(n_Options);
		}

		if(N_Options.size() > 0) {
			cmdArray[i++] = "-N";
			cmdArray[i++] = _getArgument(N_Options);
		}
		
		if(d_Options.size() > 0) {
			cmdArray[i++] = "-d";
			cmdArray[i++] = _getArgument(d_Options);
		}
		
		if(D_Options.size() > 0) {
			cmdArray[i++] = "-D";
			cmdArray[i++] = _getArgument(D_Options);
		}
		
		// The argument here lists contexts rather than targets, e.g. "DSH,CSM" when both run on
		// all targets.
		if(a_Options.size() > 0) {
			cmdArray[i++] = "--all-nodes";
			cmdArray[i++] = _getArgument(a_Options);
		}
		
		if(A_Options.size() > 0) {
			cmdArray[i++] = "--all-devices";
			cmdArray[i++] = _getArgument(A_Options);
		}
		
		
		cmdArray = resizeStringArray(cmdArray);

		try 
		{
			// Only when the marker file exists are the environment and command line written to
			// /tmp/cmdtargs, replaced each time by a new file that only the owner can read. A link
			// or file left there in between is not followed or written; the failure is printed and
			// resolution continues.
			File file = new File("/tmp/svlcommanddebug" );
			if(file.exists() ) 
			{
				PrintWriter out = DistCommandFileManager.newOwnerOnlyWriter("/tmp/cmdtargs");
				out.println("Environment Variables");
				for(int j=0; j< envVars.length; j++)
				{
					out.println(envVars[j]);
				}
				out.println("Command Line");
				for(int j=0; j<cmdArray.length; j++)
				{
					out.println(cmdArray[j]);
				}
				out.close();
			}
		}catch(IOException e) {
			e.printStackTrace();
		}

		
		DistExec process = new DistExec(cmdArray, envVars);
		DistExecResult result = process.exec();
		
		
		// Any nonzero exit becomes a DistCommandServiceException with the RESOLVING_TARGETS_FAILED
		// code; the wrapped Exception carries none of the process output.
		if(result.getRc() != 0) {
			throw new DistCommandServiceException(DistCommandServiceException.RESOLVING_TARGETS_FAILED_ERROR_MSG, new Exception(), DistCommandServiceException.RESOLVING_TARGETS_FAILED);
			
		} else {
	
			BufferedReader reader = new BufferedReader(new StringReader(result.getStdout()));
	
			Vector targetList = new Vector();
			
			try {
				String target = null;
				// Every line, trimmed, becomes one target; lines are not skipped or merged here.
				while ((target = reader.readLine()) != null) {
					targetList.add(new DistCommandTargetInfo(target.trim()));
				}
			} catch(IOException e) {
				e.printStackTrace();
			}
			

			return targetList;
		}
	}
	
	/**
	 * Merges hosts and group members into one entry per host name, keyed in a Hashtable. E.g.
	 * hosts [n1] and group g1 with members n1 and n2 give n1 and n2, each with g1 added. Each
	 * valid group costs two process runs: nodegrp, then lsrsrc-api.
	 */
	public static Vector getUniqueTargets(Vector hosts, Vector groups) throws DistCommandServiceException {
		
		DistCommandTargetInfo targetInfo = null;
		String hostName = null;
		String groupName = null;
		
		Hashtable targetTable = new Hashtable();
		
		if(hosts != null) {
			Iterator hostsIter = hosts.iterator();
			while(hostsIter.hasNext()) {
				hostName = (String) hostsIter.next();
				targetInfo = new DistCommandTargetInfo(hostName);
				// A host listed twice keeps one entry: the second put replaces the first.
				targetTable.put(hostName, targetInfo);
			}
		}

		if(groups != null) {

			Vector groupTargets = null;
			
			// include targets from groups
			Iterator groupsIter = groups.iterator();
			while(groupsIter.hasNext()) {
				groupName = (String) groupsIter.next();
				// A group that nodegrp rejects is skipped without any error.
				if(_isValidGroup(groupName)) {
					groupTargets = _getTargetsFromGroup(groupName);
	
					// process targets of this group
					Iterator targetIter = groupTargets.iterator();
					while(targetIter.hasNext()) {
						hostName = (String) targetIter.next();
						// A host in several groups keeps its one entry and gets addGroupName once
						// per group.
						if(targetTable.containsKey(hostName)) {
							// get target info
							targetInfo = (DistCommandTargetInfo) targetTable.get(hostName);
							// update group information
							targetInfo.addGroupName(groupName);					
						} else {
							targetInfo = new DistCommandTargetInfo(hostName);
							targetInfo.addGroupName(groupName);					
							targetTable.put(hostName, targetInfo);
						}
					} // while targetIter.hasNext()
			
				} // if _isValidGroup(groupName)
		
			} // while groupsIter.hasNext()

		} // if(groups != null)

		// The order follows Hashtable iteration, not the input order.
		return new Vector(targetTable.values());
	}
	
	
	/**
	 * With dshservice, the shell pipeline keeps the CSM:NodeRemoteShell line and sed strips
	 * everything up to the last "="; e.g. "CSM:NodeRemoteShell=/usr/bin/ssh" gives "/usr/bin/ssh".
	 * Only a nonzero exit gives "/usr/bin/rsh".
	 */
	public static String getDefaultCsmNodeRemoteShell() {
		
		if(isDshContextsSupported()) {

			// Only three of the 12 slots are used; resizeStringArray trims the rest.
			String[] params = new String[12];
			int i = 0;
			if(isPlatformWindows()) {
				params[i++] = "cmd";
				params[i++] = "/c";
				params[i++] = "perl "+CSMBIN_PATH+"dshservice --query --defaults | grep CSM:NodeRemoteShell | sed s/.*=//";
			} else if(isPlatformAIX()) {
				params[i++] = "ksh";
				params[i++] = "-c";
				params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep CSM:NodeRemoteShell | sed s/.*=//";				
			} else {
				params[i++] = "bash";
				params[i++] = "-c";
				params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep CSM:NodeRemoteShell | sed s/.*=//";
			}
			
			params = resizeStringArray(params);

			DistExec exec = new DistExec(params);
			DistExecResult result = exec.exec();

			String remoteShell = "/usr/bin/rsh";
			if(result.getRc() == 0) {
				remoteShell = result.getStdout().trim();
			}
			return remoteShell;
		}
		
		
		// Without dshservice, dsh --version is parsed. Tokens split on line breaks, tabs, form
		// feeds and "=", and are read in key and value pairs; e.g.
		// "version=2\nremoteShell=/usr/bin/ssh" gives "/usr/bin/ssh". With no remoteShell key the
		// result is "".
		try {
			String[] params = new String[2];
			params[0] = CSM_PATH + "dsh";
			params[1] = "--version";		
			String output = null;
			
			params = resizeStringArray(params);
			
			ProcessRunner process = new ProcessRunner(params);
			ProcessResult result = process.run();
				
			if(result.getReturnCode() != 0) {
				// Sends a nonzero exit to the catch block, which picks the platform default.
				throw new Exception();
			}
			
			output = result.getStdout();
				
			StringTokenizer tokenizer = new StringTokenizer(output, "\n\t\f\r=");

			String key;
			String value;
			while(tokenizer.hasMoreTokens()) {
				key = tokenizer.nextToken();
				value = null;
				if(tokenizer.hasMoreTokens()) {
					value = tokenizer.nextToken();
				} else {
					value = "";
				}
				// The key must equal "remoteShell" exactly; the pairing only lines up if every
				// line holds one "=".
				if(key != null && !key.equals("version") && key.equals("remoteShell")) {
					return value.trim();
				}
			}
			return "";
		
		} catch(Exception e) {
			// Any failure gives "/bin/rsh" on AIX and Windows and "/usr/bin/rsh" elsewhere.
			String defaultRemoteShell = null;
			if(isPlatformAIX() || isPlatformWindows()) {
				defaultRemoteShell = "/bin/rsh";
			} else {
				defaultRemoteShell = "/usr/bin/rsh";
			}
		
			return defaultRemoteShell.trim();
			
		}

	}
	
	/**
	 * Same query as the CSM branch, for the Director:NodeRemoteShell line. It runs dshservice
	 * without first checking that it exists, and any nonzero exit gives "/usr/bin/rsh".
	 */
	public static String getDefaultDirectorRemoteShell() {

			String[] params = new String[12];
			int i = 0;
			if(isPlatformWindows()) {
				params[i++] = "cmd";
				params[i++] = "/c";
				params[i++] = "perl "+CSMBIN_PATH+"dshservice --query --defaults | grep Director:NodeRemoteShell | sed s/.*=//";
			} else if(isPlatformAIX()) {
				params[i++] = "ksh";
				params[i++] = "-c";
				params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep Director:NodeRemoteShell | sed s/.*=//";				
			} else {
				params[i++] = "bash";
				params[i++] = "-c";
				params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep Director:NodeRemoteShell | sed s/.*=//";
			}
			
			params = resizeStringArray(params);

			DistExec exec = new DistExec(params);
			DistExecResult result = exec.exec();

			String remoteShell = "/usr/bin/rsh";
			if(result.getRc() == 0) {
				remoteShell = result.getStdout().trim();
			}
			return remoteShell;
	}
	
	/**
	 * Same query as for Director, for the NIM:NodeRemoteShell line, with the same "/usr/bin/rsh"
	 * fallback.
	 */
	public static String getDefaultNimRemoteShell() {

		String[] params = new String[12];
		int i = 0;
		if(isPlatformWindows()) {
			params[i++] = "cmd";
			params[i++] = "/c";
			params[i++] = "perl "+CSMBIN_PATH+"dshservice --query --defaults | grep NIM:NodeRemoteShell | sed s/.*=//";
		} else if(isPlatformAIX()) {
			params[i++] = "ksh";
			params[i++] = "-c";
			params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep NIM:NodeRemoteShell | sed s/.*=//";				
		} else {
			params[i++] = "bash";
			params[i++] = "-c";
			params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep NIM:NodeRemoteShell | sed s/.*=//";
		}
		
		params = resizeStringArray(params);

		DistExec exec = new DistExec(params);
		DistExecResult result = exec.exec();

		String remoteShell = "/usr/bin/rsh";
		if(result.getRc() == 0) {
			remoteShell = result.getStdout().trim();
		}
		return remoteShell;
	}
	
	/**
	 * Same query as for Director, for the DSH:NodeRemoteShell line, with the same fallback.
	 */
	public static String getDefaultDshRemoteShell() {

		String[] params = new String[12];
		int i = 0;
		if(isPlatformWindows()) {
			params[i++] = "cmd";
			params[i++] = "/c";
			params[i++] = "perl "+CSMBIN_PATH+"dshservice --query --defaults | grep DSH:NodeRemoteShell | sed s/.*=//";
		} else if(isPlatformAIX()) {
			params[i++] = "ksh";
			params[i++] = "-c";
			params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep DSH:NodeRemoteShell | sed s/.*=//";				
		} else {
			params[i++] = "bash";
			params[i++] = "-c";
			params[i++] = CSMBIN_PATH+"dshservice --query --defaults | grep DSH:NodeRemoteShell | sed s/.*=//";
		}
		
		params = resizeStringArray(params);

		DistExec exec = new DistExec(params);
		DistExecResult result = exec.exec();

		String remoteShell = "/usr/bin/rsh";
		if(result.getRc() == 0) {
			remoteShell = result.getStdout().trim();
		}
		return remoteShell;
	}
	
	
	/**
	 * The preference value is the fallback, and a non-blank DSH_NODEGROUP_PATH from dshservice
	 * --show-config replaces it. E.g. preference "/a" and output "/b" give "/b", while blank
	 * output gives "/a". With no preferences and blank output the result is null.
	 */
	public static String getDefaultDshNodegroupPath() {

		String[] params = new String[11];
		int i = 0;
		if(isPlatformWindows()) {
			params[i++] = "cmd";
			params[i++] = "/c";
			params[i++] = "perl "+CSMBIN_PATH+"dshservice --show-config | grep DSH:DSH_NODEGROUP_PATH | sed s/.*=//";
		} else if(isPlatformAIX()) {
			params[i++] = "ksh";
			params[i++] = "-c";
			params[i++] = CSMBIN_PATH+"dshservice --show-config | grep DSH:DSH_NODEGROUP_PATH | sed s/.*=//";				
		} else {
			params[i++] = "bash";
			params[i++] = "-c";
			params[i++] = CSMBIN_PATH+"dshservice --show-config | grep DSH:DSH_NODEGROUP_PATH | sed s/.*=//";
		}
		
		params = resizeStringArray(params);

		String defaultNodegroupPath = null;
		// Read without a lock; see setPreferences.
		if(_preferences != null) {
			defaultNodegroupPath = _preferences.getGroupsPath();
		}
		
		
		DistExec exec = new DistExec(params);
		DistExecResult result = exec.exec();
		String tmpPath = ""; 
		if(result.getRc() == 0) {
			tmpPath = result.getStdout().trim();
		}
		
		if(!tmpPath.trim().equals("")) {
			defaultNodegroupPath = tmpPath;
		}

		return defaultNodegroupPath;
	}
	
	

	
	/**
	 * Adds exactly one entry. If the property is missing, string concatenation yields
	 * "DSH_NODEGROUP_PATH=null".
	 */
	public static void setupEnvOptions(CommandDataBean command, Vector env_Options) {

		String nodeGroupPath = (String) command.getProperty("DshNodegroupPath");

		env_Options.add("DSH_NODEGROUP_PATH="+nodeGroupPath);
		
	}

	
	/**
	 * Each supported context appends to the same shared vectors in a fixed order: DSH, CSM,
	 * Director, NIM. That order is the order of the values inside each comma-joined argument.
	 */
	public static void setupOptions(CommandDataBean command, Vector r_Options, Vector o_Options, Vector O_Options, Vector n_Options, Vector N_Options, Vector d_Options, Vector D_Options, Vector a_Options, Vector A_Options) {

		if(isDshContextSupported(DSH_CONTEXT_DSH)) {
			_setupDSHOptions(command, r_Options, o_Options, O_Options, n_Options, N_Options, d_Options, D_Options, a_Options);
		}

		if(isDshContextSupported(DSH_CONTEXT_CSM)) {
			_setupCSMOptions(command, r_Options, o_Options, O_Options, n_Options, N_Options, d_Options, D_Options, a_Options, A_Options);
		}

		if(isDshContextSupported(DSH_CONTEXT_DIRECTOR)) {
			_setupDirectorOptions(command, r_Options, o_Options, O_Options, n_Options, N_Options, d_Options, D_Options, a_Options);
		}

		if(isDshContextSupported(DSH_CONTEXT_NIM)) {
			_setupNIMOptions(command, r_Options, o_Options, O_Options, n_Options, N_Options, d_Options, D_Options, a_Options);
		}

	}
	
	
	
	/**
	 * The remote shell is always added, so a missing property yields "DSH:null".
	 * DshRunOnAllTargets must be a non-null Boolean, or the unboxing throws. Run-all puts the
	 * context in a_Options and ignores the single targets and groups.
	 */
	private static void _setupDSHOptions(CommandDataBean command, Vector r_Options, Vector o_Options, Vector O_Options, Vector n_Options, Vector N_Options, Vector d_Options, Vector D_Options, Vector a_Options) {


		r_Options.add(DSH_CONTEXT_DSH+":"+(String)command.getProperty("DshRemoteShell"));

		String remoteShellOptions = (String)command.getProperty("DshRemoteShellOptions");
		if((remoteShellOptions != null) && (!remoteShellOptions.trim().equals("")) ) {
			o_Options.add(DSH_CONTEXT_DSH+":"+remoteShellOptions);
		}

		
		boolean runAll = ((Boolean)command.getProperty("DshRunOnAllTargets")).booleanValue();

		if(runAll) {
				a_Options.add(DSH_CONTEXT_DSH);
		} else {

			Vector dshTargets = (Vector) command.getProperty("DshTargets");
			if(dshTargets != null) {
				for(Iterator iter = dshTargets.iterator(); iter.hasNext(); ) {
					n_Options.add(DSH_CONTEXT_DSH+":"+(String)iter.next());
				}
			}	
			
			
			Vector dshGroups = (Vector) command.getProperty("DshGroups");
			if(dshGroups != null) {
				for(Iterator iter = dshGroups.iterator(); iter.hasNext(); ) {
					N_Options.add(DSH_CONTEXT_DSH+":"+(String)iter.next());
				}
			}
			
		}
	}

	
	
	
	/**
	 * RemoteShell, RemoteShellOptions and CsmDeviceRemoteShellOptions must be non-null Strings,
	 * since each is trimmed before any check. Nodes and devices are decided separately:
	 * CsmRunOnAllNodes picks between --all-nodes and -n/-N, and CsmRunOnAllDevices picks between
	 * --all-devices and -d/-D.
	 */
	private static void _setupCSMOptions(CommandDataBean command, Vector r_Options, Vector o_Options, Vector O_Options, Vector n_Options, Vector N_Options, Vector d_Options, Vector D_Options, Vector a_Options, Vector A_Options) {

		// CSM:Nodes
		r_Options.add(DSH_CONTEXT_CSM+":"+((String)command.getProperty("RemoteShell")).trim());
		String remoteShellOptions = ((String)command.getProperty("RemoteShellOptions")).trim();
		
		if(remoteShellOptions != null && !remoteShellOptions.trim().equals("")) {
			o_Options.add(DSH_CONTEXT_CSM+":"+remoteShellOptions);
		}


		// CSM:Devices
		remoteShellOptions = ((String)command.getProperty("CsmDeviceRemoteShellOptions")).trim();

		if(remoteShellOptions != null && !remoteShellOptions.trim().equals("")) {
			O_Options.add(DSH_CONTEXT_CSM+":"+remoteShellOptions);
		}

		
		
		
		// Must be a non-null Boolean, as must CsmRunOnAllDevices below.
		boolean runAll = ((Boolean)command.getProperty("CsmRunOnAllNodes")).booleanValue();

		// CSM:Nodes
		if(runAll) {
			a_Options.add(DSH_CONTEXT_CSM);
		} else {
			Vector targets = (Vector) command.getProperty("Hosts");
			if(targets != null) {
				for(Iterator iter = targets.iterator(); iter.hasNext(); ) {
					n_Options.add(DSH_CONTEXT_CSM+":"+((String)iter.next()).trim());
				}
			}	
	
			Vector groups = (Vector) command.getProperty("Groups");
			if(groups != null) {
				for(Iterator iter = groups.iterator(); iter.hasNext(); ) {
					N_Options.add(DSH_CONTEXT_CSM+":"+((String)iter.next()).trim());
				}
			}
		}


		// CSM:Devices
		runAll = ((Boolean)command.getProperty("CsmRunOnAllDevices")).booleanValue();
		if(runAll) {
			A_Options.add(DSH_CONTEXT_CSM);
		} else {
			Vector targets = (Vector) command.getProperty("CsmDevices");
			if(targets != null) {
				for(Iterator iter = targets.iterator(); iter.hasNext(); ) {
					d_Options.add(DSH_CONTEXT_CSM+":"+((String)iter.next()).trim());
				}
			}	

			Vector groups = (Vector) command.getProperty("CsmDeviceGroups");
			if(groups != null) {
				for(Iterator iter = groups.iterator(); iter.hasNext(); ) {
					D_Options.add(DSH_CONTEXT_CSM+":"+((String)iter.next()).trim());
				}
			}
		}
	}
	
	
	
	/**
	 * DirectorRemoteShell, DirectorRemoteShellOptions and DirectorRunOnAllSystems must be present,
	 * since they are trimmed or unboxed directly. Systems map to -n and groups to -N.
	 */
	private static void _setupDirectorOptions(CommandDataBean command, Vector r_Options, Vector o_Options, Vector O_Options, Vector n_Options, Vector N_Options, Vector d_Options, Vector D_Options, Vector a_Options) {

		
		r_Options.add(DSH_CONTEXT_DIRECTOR+":"+((String)command.getProperty("DirectorRemoteShell")).trim());

		String remoteShellOptions = ((String)command.getProperty("DirectorRemoteShellOptions")).trim();
		
		if(remoteShellOptions != null && !remoteShellOptions.trim().equals("")) {
			o_Options.add(DSH_CONTEXT_DIRECTOR+":"+remoteShellOptions);
		}


		boolean runAll = ((Boolean)command.getProperty("DirectorRunOnAllSystems")).booleanValue();
		if(runAll) {
			a_Options.add(DSH_CONTEXT_DIRECTOR);
		} else {
		
			Vector targets = (Vector) command.getProperty("DirectorSystems");
			if(targets != null) {
				for(Iterator iter = targets.iterator(); iter.hasNext(); ) {
					n_Options.add(DSH_CONTEXT_DIRECTOR+":"+((String)iter.next()).trim());
				}
			}	
	
			Vector groups = (Vector) command.getProperty("DirectorGroups");
			if(groups != null) {
				for(Iterator iter = groups.iterator(); iter.hasNext(); ) {
					N_Options.add(DSH_CONTEXT_DIRECTOR+":"+((String)iter.next()).trim());
				}
			}
		}
	}
	

	/**
	 * NimRemoteShell is not trimmed, and a missing value yields "NIM:null". NimRemoteShellOptions
	 * and NimRunOnAllHosts must be present. Hosts map to -n and groups to -N.
	 */
	private static void _setupNIMOptions(CommandDataBean command, Vector r_Options, Vector o_Options, Vector O_Options, Vector n_Options, Vector N_Options, Vector d_Options, Vector D_Options, Vector a_Options) {

		// NIM:Nodes
		r_Options.add(DSH_CONTEXT_NIM+":"+(String)command.getProperty("NimRemoteShell"));

		String remoteShellOptions = ((String)command.getProperty("NimRemoteShellOptions")).trim();
		
		if(remoteShellOptions != null && !remoteShellOptions.trim().equals("")) {
			o_Options.add(DSH_CONTEXT_NIM+":"+remoteShellOptions);
		}

		boolean runAll = ((Boolean)command.getProperty("NimRunOnAllHosts")).booleanValue();
		if(runAll) {
			a_Options.add(DSH_CONTEXT_NIM);
		} else {
			Vector targets = (Vector) command.getProperty("NimHosts");
			if(targets != null) {
				for(Iterator iter = targets.iterator(); iter.hasNext(); ) {
					n_Options.add(DSH_CONTEXT_NIM+":"+((String)iter.next()).trim());
				}
			}	
	
			Vector groups = (Vector) command.getProperty("NimGroups");
			if(groups != null) {
				for(Iterator iter = groups.iterator(); iter.hasNext(); ) {
					N_Options.add(DSH_CONTEXT_NIM+":"+((String)iter.next()).trim());
				}
			}
		}
	}


	/**
	 * Joins with commas and no spaces; e.g. [CSM:a, DSH:b] gives "CSM:a,DSH:b". An empty vector
	 * gives null, which is why callers first check size.
	 */
	private static String _getArgument(Vector options) {

		String arg = null;

		Iterator iter = options.iterator();
		while(iter.hasNext()) {
			if(arg == null) {
				arg = (String) iter.next();
			} else {
				arg = arg+","+(String)iter.next();				
			}
		}
		return arg;
	}
	
	
	/**
	 * Only nodegrp -p's exit code counts, and 0 means the group exists; its output is ignored.
	 */
	private static boolean _isValidGroup(String name) {
		
		String[] params = new String[3];
		params[0] = DistCommandHelper.CSM_PATH+"nodegrp";
		params[1] = "-p";
		params[2] = name;
		params = DistCommandHelper.resizeStringArray(params);
		
		
		ProcessRunner process = new ProcessRunner(params);
		ProcessResult result = process.run();
		
		if (result.getReturnCode() == 0) {
			return true;
		} else {
			return false;
		}	
	}
	
	
	/**
	 * The shell lists the group's expanded members through lsrsrc-api with CT_MANAGEMENT_SCOPE=1.
	 * The seds remove the braces and turn commas into spaces, and xargs joins the result onto one
	 * line; e.g. "{n1,n2}" becomes [n1, n2]. A nonzero exit gives an empty vector.
	 */
	private static Vector _getTargetsFromGroup(String groupName) throws DistCommandServiceException {

		int rc = -99;
		Vector targets = new Vector();
		String[] params = new String[5];
		
		if(DistCommandHelper.isPlatformAIX()) {
			params[0] = "ksh";
		} else {
			params[0] = "bash";
		}
	
		params[1] = "-c";
		// the group name is handed over as positional parameter $1 so the shell does not interpret it
		params[2] = "export CT_MANAGEMENT_SCOPE=1;"+"lsrsrc-api -i -s IBM.NodeGroup::\"Name='$1'\""+"::ExpMemberList | sed s/{// | sed s/}// | sed \"s/,/ /g\" | xargs";
		// With sh -c, the first argument after the script becomes $0, so the group name lands in
		// $1. A null name would be cut off by resizeStringArray, leaving $1 empty.
		params[3] = params[0];
		params[4] = groupName;
		
		params = DistCommandHelper.resizeStringArray(params);
		
		ProcessRunner process = new ProcessRunner(params);
		ProcessResult result = process.run();

		rc = result.getReturnCode();
		if(rc == 0) {
			String stdout = result.getStdout();
			// Splits on whitespace, so each member name must not contain spaces.
			StringTokenizer st = new StringTokenizer(stdout);
			while(st.hasMoreTokens()) {
				targets.add(st.nextToken());
			}
			return targets;
		} else {
			return targets;
		}
	}
	

	/**
	 * Needs an exact, case-sensitive match with "Linux"; a missing os.name gives false.
	 */
	public static boolean isPlatformLinux() {
		String osName = System.getProperty("os.name");
		if (osName != null) {
			return osName.equals(platform_Linux);
		}
		return false;
	}
	
	public static boolean isPlatformAIX() {
		String osName = System.getProperty("os.name");
		if (osName != null) {
			return osName.equals(platform_AIX);
		}
		return false;
	}

	/**
	 * Besides the four exact names, any os.name beginning with "Windows" counts.
	 */
	public static boolean isPlatformWindows() {
		String osName = System.getProperty("os.name");
		if (osName != null) {
			if (osName.equals(platform_WindowsNT)) {
				return true;
			}
			if (osName.equals(platform_Windows2000)) {
				return true;
			}
			if (osName.equals(platform_Windows98)) {
				return true;
			}
			if (osName.equals(platform_Windows95)) {
				return true;
			}
			if (osName.startsWith("Windows")) {
				return true;
			}
		}
		return false;
	}	
	
	
	
	
	
	/**
	 * Compared with os.name using exact equality, so case and spacing must match.
	 */
	final static String platform_AIX = "AIX";
	final static String platform_Linux = "Linux";
    final static String platform_Windows2000 = "Windows 2000";
    final static String platform_WindowsNT    = "Windows NT";
    final static String platform_Windows98    = "Windows 98";
    final static String platform_Windows95    = "Windows 95";

}
