package com.qualara.java_client.ui.doc_types.doc_util;

import com.qualara.java_client.ui.resources.ResUtil;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The file chooser filters, in the interface language.
 */
public class DocUtil {

	/**
	 * Made once per language; resetFiltersMap must run after a language change, or the old
	 * description stays.
	 */
	private static FileFilter mOutputFilter = null;

	/** Drops the filters so that they are made again in the new language. */
	public static void resetFiltersMap() {
		mOutputFilter = null;
	}

	/** Returns the filter of output documents (.spv). */
	public static FileFilter getOutputFilter() {
		if (mOutputFilter == null)
			mOutputFilter = new FileNameExtensionFilter(ResUtil.getString("IDS_FILTER_OUTPUT"), "spv");
		return mOutputFilter;
	}
}
