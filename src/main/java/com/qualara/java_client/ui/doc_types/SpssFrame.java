package com.qualara.java_client.ui.doc_types;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.ui.controlbar.ToolbarObject;

import java.awt.HeadlessException;
import java.util.List;

import javax.swing.JFrame;

/**
 * The window of a document.
 */
@SuppressWarnings("serial")
public abstract class SpssFrame extends JFrame {

	/**
	 * The defaults match ToolbarsUtil's defaults for unset prefs. BaseToolbar reads these flags
	 * when it builds a toolbar, so a change shows only in toolbars built afterwards.
	 */
	private boolean mShowLargeButtons = false;
	private boolean mShowTooltips = true;
	/**
	 * Null until setToolbarPrefCache is called. The view_toolbar submenu iterates this list, so it
	 * must be set before that submenu opens.
	 */
	private List<ToolbarObject> mToolbarPrefCache = null;

	public SpssFrame() throws HeadlessException {
		super();
	}

	/** Returns the type of the frame's documents. */
	public abstract DocType docType();

	/** Returns the document the frame shows, or null. */
	public abstract Object getCoreDocument();

	/** Asks to save the modified document; false when the user cancelled. */
	public abstract boolean saveModified();

	/** Remembers the size of the frame. */
	public abstract void saveFrameSize();

	/** Enables the toolbar buttons as the document's state allows. */
	public abstract void updateToolbarEnableStatus();

	/** Closes the frame and its document. */
	public abstract void performClose();

	/** Runs the command of the name on the frame's document. */
	public abstract void doCommand(String command);

	/** Sets whether the toolbars show large buttons. */
	public void setShowLargeButtonsToolbar(boolean show) {
		mShowLargeButtons = show;
	}

	/** True when the toolbars show large buttons. */
	public boolean isShowLargeButtonsToolbar() {
		return mShowLargeButtons;
	}

	/** Sets whether the toolbars show tooltips. */
	public void setShowTooltipsToolbar(boolean show) {
		mShowTooltips = show;
	}

	/** True when the toolbars show tooltips. */
	public boolean isShowTooltipsToolbar() {
		return mShowTooltips;
	}

	/** Keeps the toolbars as they were loaded. */
	public void setToolbarPrefCache(List<ToolbarObject> toolbars) {
		mToolbarPrefCache = toolbars;
	}

	/** Returns the toolbars as they were loaded, or null before. */
	public List<ToolbarObject> getToolbarPrefCache() {
		return mToolbarPrefCache;
	}
}
