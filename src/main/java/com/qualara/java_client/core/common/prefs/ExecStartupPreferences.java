package com.qualara.java_client.core.common.prefs;

import java.io.File;

/**
 * Start-up settings of the session.
 */
public class ExecStartupPreferences {

	/** The prefix of the sessions' temporary folders. */
	public static final String TEMP_PREFIX = "temp_";
	/** The user node that records the running sessions. */
	public static final String WORK_NODE = "work";

	private static File mTempDirectory = null;

	/**
	 * Returns the session's temporary folder under user.home.spss,
	 * made and recorded in the work prefs on first call.
	 */
	public static synchronized File getTempDirectory() {
		// Because the method is synchronized, concurrent first calls make and record a single
		// folder.
		if (mTempDirectory == null) {
			String pid = Long.toString(ProcessHandle.current().pid());
			String home = System.getProperty("user.home.spss", System.getProperty("user.home"));
			// The pid in the name lets UserJanitor tell live sessions apart: home /home/u and pid
			// 4242 give /home/u/temp_4242.
			mTempDirectory = new File(home, TEMP_PREFIX + pid);
			mTempDirectory.mkdirs();
			// The entry is keyed by pid, so each running session has one work entry.
			PrefsMgr.getPrefsMgr().getUIUserPrefs().node(WORK_NODE).put(pid, mTempDirectory.getPath());
		}
		return mTempDirectory;
	}
}
