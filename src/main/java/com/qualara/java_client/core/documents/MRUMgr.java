package com.qualara.java_client.core.documents;

import com.qualara.java_client.core.common.prefs.PrefsMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The recent files list, kept in the user prefs.
 */
public class MRUMgr {

	/** How many recent files are kept. */
	public static final int MAX_FILES = 9;

	/**
	 * This is null until setMRUMgr runs; OutputManager uses it on open and save.
	 */
	private static MRUMgr mMRUMgr = null;

	private final List<String> mPaths = new ArrayList<String>();
	/**
	 * loadFromPersistentStore sets this, and it must run before any path is added.
	 */
	private Preferences mStore = null;

	/** Sets the recent files manager. */
	public static void setMRUMgr(MRUMgr mgr) {
		mMRUMgr = mgr;
	}

	/** Returns the recent files manager. */
	public static MRUMgr getMRUMgr() {
		return mMRUMgr;
	}

	/** Reads the list from the user prefs node of the given name. */
	public void loadFromPersistentStore(String nodeName) {
		mStore = PrefsMgr.getPrefsMgr().getUIUserPrefs().node(nodeName);
		mPaths.clear();
		// The keys run from "0" to "8", and the first missing key ends the list.
		for (int i = 0; i < MAX_FILES && mStore.get(Integer.toString(i), null) != null; i++)
			mPaths.add(mStore.get(Integer.toString(i), null));
	}

	/** Puts the output file at the top of the list and stores the list. */
	public void addOutputDocumentPath(String path) {
		// Removing first moves a listed path to the top: [a, b, c] plus b gives [b, a, c].
		mPaths.remove(path);
		mPaths.add(0, path);
		while (mPaths.size() > MAX_FILES)
			mPaths.remove(MAX_FILES);
		try {
			// Clearing before writing keeps the keys contiguous from "0", as the loader needs.
			mStore.clear();
			for (int i = 0; i < mPaths.size(); i++)
				mStore.put(Integer.toString(i), mPaths.get(i));
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/** Returns the recent output files, newest first. */
	public List<String> getOutputDocumentPaths() {
		return mPaths;
	}

	/** Adds a data document; the base list keeps output files only. */
	public void addDataDocumentPath(String path) {
	}

	/** Returns how many data documents are listed. */
	public int getDataDocCount() {
		return 0;
	}

	/** Returns the data document at the index. */
	public String getDataDoc(int count, boolean after) {
		return "";
	}
}
