package com.qualara.java_client.core.documents;

import com.qualara.java_client.core.common.prefs.PrefsMgr;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Opens the user preferences and saves them at exit.
 */
public class UpdateUserPrefs {

	/**
	 * Opens the user preferences, clearing them first when reset is true.
	 */
	public UpdateUserPrefs(boolean reset) throws BackingStoreException {
		Preferences prefs = PrefsMgr.getPrefsMgr().getUIUserPrefs();
		if (reset) {
			prefs.removeNode();
			// removeNode leaves prefs unusable, so the node is fetched again, which recreates it
			// empty, before flushing.
			PrefsMgr.getPrefsMgr().getUIUserPrefs().flush();
		}
	}

	/** Writes the user preferences to their store. */
	public static void savePreferences() {
		try {
			PrefsMgr.getPrefsMgr().getUIUserPrefs().flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
