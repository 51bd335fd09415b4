package com.qualara.java_client.reader;

import com.qualara.java_client.core.common.prefs.PrefsMgr;
import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.ui.controlbar.BaseToolbar;
import com.qualara.java_client.ui.controlbar.MyFlowLayout;
import com.qualara.java_client.ui.controlbar.ToolbarItem;
import com.qualara.java_client.ui.controlbar.ToolbarObject;
import com.qualara.java_client.ui.controlbar.ToolbarsUtil;
import com.qualara.java_client.ui.doc_types.SpssFrame;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JPanel;

public class SmartReaderToolbarFactory {

	/**
	 * Load the Smart Reader toolbars.
	 * 
	 * @param frame
	 *            the frame the toolbars are set up for
	 * @param toolbarPanel
	 *            the panel the toolbars are added to
	 * @param readOnly
	 *            whether editing commands are left out
	 * @return the last toolbar added, or null if none was added
	 */
	public static BaseToolbar loadToolbar(SpssFrame frame, JPanel toolbarPanel,
			boolean readOnly) {

		Preferences userPrefs = PrefsMgr.getPrefsMgr().getUIUserPrefs();

		// The stored toolbars are rebuilt from the defaults on every load, so any earlier user
		// changes are discarded. If this fails, the stack trace is printed and whatever is still
		// stored gets loaded below.
		try {
			// Force overwrite by deleting old prefs.
			if (userPrefs.nodeExists("toolbars"))
				userPrefs.node("toolbars").removeNode();

			ArrayList<ToolbarObject> toolbars = defaultToolbars(readOnly);

			// A removed node can't be reused, so the "toolbars" node is created again before
			// saving.
			userPrefs.node("toolbars");
			saveCmdsToPersistentStorage(toolbars);
		} catch (Exception e) {
			e.printStackTrace();
		}

		toolbarPanel.setLayout(new MyFlowLayout(FlowLayout.LEFT, 0, 0, true));
		BaseToolbar tb = null;
		frame.setShowLargeButtonsToolbar(ToolbarsUtil.getShowLargeButtons());
		frame.setShowTooltipsToolbar(ToolbarsUtil.getShowToolTips());
		List<ToolbarObject> toolbars = loadCmdsFromPersistentStorage();
		for (ToolbarObject toolbar : toolbars) {
			if (toolbar.isVisible()) {
				// Both default toolbars are set only for OUTPUT_DOC, so frames of any other doc
				// type get none of them.
				if (toolbar.getDocTypes().contains(frame.docType())) {
					// tb is overwritten on each match, so only the last toolbar added is returned.
					tb = new BaseToolbar(toolbar.getName());
					tb.setupToolbar(frame, toolbar);
					toolbarPanel.add(tb);
				}
			}
		}
		// The cache gets every loaded toolbar, including hidden ones and ones for other doc types.
		frame.setToolbarPrefCache(toolbars);
		return tb;
	}

	/**
	 * Persist the list of ToolbarObject instances using the java.util.prefs
	 * implementation of the Preferences class.
	 * <p>
	 * 
	 * See ToolbarsUtil for the actual implementation.
	 * 
	 * @param toolbars
	 *            the toolbars to save
	 */
	private static void saveCmdsToPersistentStorage(
			ArrayList<ToolbarObject> toolbars) {
		ToolbarsUtil.saveToolbarToPrefs(toolbars, true, true);
	}

	/**
	 * Retrieve the list of ToolbarObject from the java.util.prefs
	 * implementation of the Preferences class.
	 * <p>
	 * 
	 * See ToolbarsUtil for the actual implementation.
	 * 
	 * @return the stored toolbars
	 */
	private static List<ToolbarObject> loadCmdsFromPersistentStorage() {
		return ToolbarsUtil.loadToolBarsFromPrefs();
	}

	/**
	 * With readOnly true, Standard has open, separator, print and print preview, and Outlining has
	 * expand, collapse, separator, show and hide.
	 */
	private static ArrayList<ToolbarObject> defaultToolbars(boolean readOnly) {
		ArrayList<ToolbarObject> toolbars = new ArrayList<ToolbarObject>();

		// first row toolbar
		toolbars.add(createToolbarObject("tbout1",
				"Standard", 1, createToolbarItems(getFirstDefaults(readOnly)), DocType.OUTPUT_DOC));

		// second row toolbar
		toolbars.add(createToolbarObject("tbout2",
				"Outlining", 2, createToolbarItems(getSecondDefaults(readOnly)), DocType.OUTPUT_DOC));

		return toolbars;
	}

	private static ArrayList<ToolbarItem> createToolbarItems(
			ArrayList<String> cmds) {
		ArrayList<ToolbarItem> items = new ArrayList<ToolbarItem>();

		for (String cmd : cmds) {
			// This command passes "script" as the third argument, where every other command
			// repeats its own name.
			if (cmd.equals("file_open_smartreader")) {
				items.add(new ToolbarItem(cmd, false, "script", false));
			} else {
				items.add(new ToolbarItem(cmd, false, cmd, false));
			}

		}
		return items;
	}

	private static ToolbarObject createToolbarObject(String key, String name,
			long barId, ArrayList<ToolbarItem> items, DocType docType) {
		ToolbarObject toolbar = new ToolbarObject();
		toolbar.setPreferencesNode(key);
		toolbar.setName(name);
		toolbar.setBarId(barId);
		toolbar.setToolbarItems(items);
		toolbar.getDocTypes().add(docType);
		toolbar.setUserDefinedToolbar(false);
		toolbar.setVisible(true);
		return toolbar;
	}

	/**
	 * First row of Output default tools.
	 */
	private static ArrayList<String> getFirstDefaults(boolean readOnly) {
		ArrayList<String> cmds = new ArrayList<String>();
		cmds.add("file_open_smartreader");
		if (!readOnly) {
			cmds.add("file_save");
		}
		cmds.add("separator");

		cmds.add("file_print");
		cmds.add("file_print_preview");
		return cmds;
	}

	/**
	 * Second row of Outline default tools.
	 */
	private static ArrayList<String> getSecondDefaults(boolean readOnly) {
		ArrayList<String> cmds = new ArrayList<String>();
		cmds.add("view_expand");
		cmds.add("view_collapse");
		cmds.add("separator");

		cmds.add("view_show_item");
		cmds.add("view_hide_item");
		// The separator is added only when the editing commands follow, so a read-only row never
		// ends in a separator.
		if (!readOnly) {
			cmds.add("separator");

			cmds.add("insert_new_heading");
			cmds.add("insert_new_title");
			cmds.add("insert_new_page_title");
			cmds.add("insert_new_text");
		}
		return cmds;
	}
}
