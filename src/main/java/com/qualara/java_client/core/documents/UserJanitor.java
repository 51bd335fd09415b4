package com.qualara.java_client.core.documents;

import com.qualara.java_client.core.common.prefs.ExecStartupPreferences;
import com.qualara.java_client.core.common.prefs.PrefsMgr;

import java.io.File;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Removes what sessions that no longer run left behind, this session's included.
 */
public class UserJanitor {

	/** Removes the work prefs of ended sessions and of this one. */
	public static void removeOrphanWorkPrefs() {
		try {
			Preferences work = PrefsMgr.getPrefsMgr().getUIUserPrefs().node(ExecStartupPreferences.WORK_NODE);
			// keys() returns an array, so removing entries inside the loop is allowed.
			for (String pid : work.keys()) {
				if (isOrphan(pid))
					work.remove(pid);
			}
			work.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/** Removes the temporary folders of ended sessions and of this one. */
	public static void removeOrphanTempFolders() {
		// This reads the same property as ExecStartupPreferences so it finds that class's folders.
		// listFiles gives null when the path is no readable folder.
		File[] files = new File(System.getProperty("user.home.spss", System.getProperty("user.home"))).listFiles();
		for (File file : files == null ? new File[0] : files) {
			String name = file.getName();
			if (file.isDirectory() && name.startsWith(ExecStartupPreferences.TEMP_PREFIX)
					&& isOrphan(name.substring(ExecStartupPreferences.TEMP_PREFIX.length())))
				delete(file);
		}
	}

	private static boolean isOrphan(String pid) {
		try {
			// A name that is not a number is never an orphan, and a pid reused by a live process
			// keeps its entry.
			long id = Long.parseLong(pid);
			// This process's own pid counts as an orphan, so a call also removes the current
			// session's record or folder.
			return id == ProcessHandle.current().pid() || !ProcessHandle.of(id).map(ProcessHandle::isAlive).orElse(false);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static void delete(File file) {
		// Children go first because File.delete fails on a non-empty folder.
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children)
			delete(child);
		file.delete();
	}
}
