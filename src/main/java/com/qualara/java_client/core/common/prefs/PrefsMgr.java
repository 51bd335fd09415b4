package com.qualara.java_client.core.common.prefs;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Gives the preference nodes of the user interface.
 */
public class PrefsMgr {

	private static final String UI_PATH = "com/qualara/smartreader";

	/**
	 * The instance is made on the first getPrefsMgr call, thread-safely through class
	 * initialization.
	 */
	private static class PrefsMgrHolder {
		static final PrefsMgr PREFS_MANAGER = new PrefsMgr();
	}

	/** Returns the singleton instance. */
	public static PrefsMgr getPrefsMgr() {
		return PrefsMgrHolder.PREFS_MANAGER;
	}

	/** Returns the user's node of the user interface. */
	public Preferences getUIUserPrefs() {
		// node() creates the path when it is absent.
		return Preferences.userRoot().node(UI_PATH);
	}

	/** Returns the installer's node of the user interface, or null where none exists. */
	public Preferences getUISystemPrefs() {
		try {
			Preferences root = Preferences.systemRoot();
			// nodeExists is checked first so that no system node is created; a store or access
			// failure also gives null.
			return root.nodeExists(UI_PATH) ? root.node(UI_PATH) : null;
		} catch (BackingStoreException | SecurityException e) {
			return null;
		}
	}

	private PrefsMgr() {}
}
