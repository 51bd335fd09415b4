package com.qualara.java_client.ui.controlbar;

import com.qualara.java_client.core.common.prefs.PrefsMgr;
import com.qualara.java_client.core.documents.DocType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keeps the toolbars and their options in the user prefs: under the node
 * toolbars, one key a toolbar, "name;barId;visible;docTypes;commands".
 */
public class ToolbarsUtil {

	/** Copies the installer's user defined tools into the user prefs. */
	public static void loadUserDefinedToolsMapFromSysPrefs() throws BackingStoreException {
		// node() makes the user node even when the installer has nothing to copy.
		Preferences user = prefs().node("other_apps");
		Preferences system = PrefsMgr.getPrefsMgr().getUISystemPrefs();
		if (system != null && system.nodeExists("other_apps")) {
			// A user key of the same name is overwritten; other user keys are kept.
			for (String key : system.node("other_apps").keys())
				user.put(key, system.node("other_apps").get(key, ""));
		}
	}

	/** Writes the toolbars, clearing the old ones first if asked. */
	public static void saveToolbarToPrefs(List<ToolbarObject> toolbars, boolean clear, boolean flush) {
		try {
			Preferences root = prefs().node("toolbars");
			if (clear)
				root.clear();
			for (ToolbarObject toolbar : toolbars) {
				// Example: "Std", id 2, visible, for OUTPUT_DOC, with file_save and separator
				// gives "Std;2;true;OUTPUT_DOC,;file_save,separator,". A name must not hold ';'
				// and a command must not hold ',', because the loader splits on them.
				StringBuilder value = new StringBuilder(toolbar.getName() + ";" + toolbar.getBarId() + ";" + toolbar.isVisible() + ";");
				for (DocType docType : toolbar.getDocTypes())
					value.append(docType).append(',');
				value.append(';');
				for (ToolbarItem item : toolbar.getToolbarItems())
					value.append(item.getCommand()).append(',');
				// The toolbar's preferences node is the key, so two toolbars with the same node
				// overwrite each other.
				root.put(toolbar.getPreferencesNode(), value.toString());
			}
			if (flush)
				root.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	/** Reads the toolbars, in the order of their ids. */
	public static List<ToolbarObject> loadToolBarsFromPrefs() {
		List<ToolbarObject> toolbars = new ArrayList<ToolbarObject>();
		try {
			Preferences root = prefs().node("toolbars");
			for (String key : root.keys()) {
				// The -1 limit keeps trailing empty fields. "A;1;true;;" gives five parts; without
				// -1 it gives three, and parts[4] would fail.
				String[] parts = root.get(key, "").split(";", -1);
				ToolbarObject toolbar = new ToolbarObject();
				toolbar.setPreferencesNode(key);
				toolbar.setName(parts[0]);
				// Each value needs five fields and a numeric id, or the runtime exception leaves
				// this method.
				toolbar.setBarId(Long.parseLong(parts[1]));
				toolbar.setVisible(Boolean.parseBoolean(parts[2]));
				// An empty field splits into one empty string, which is skipped along with empty
				// pieces.
				for (String docType : parts[3].split(","))
					if (!docType.isEmpty())
						toolbar.getDocTypes().add(DocType.valueOf(docType));
				for (String command : parts[4].split(","))
					if (!command.isEmpty())
						toolbar.getToolbarItems().add(new ToolbarItem(command, false, null, false));
				toolbars.add(toolbar);
			}
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		// Preferences keys come in no set order, so the list is sorted here. List.sort is stable,
		// so equal ids keep their key order.
		toolbars.sort(Comparator.comparingLong(ToolbarObject::getBarId));
		return toolbars;
	}

	/** True when the toolbars show large buttons. */
	public static boolean getShowLargeButtons() {
		// Off when unset, like the frame's own default.
		return prefs().getBoolean("toolbar_large_buttons", false);
	}

	/** True when the toolbars show tooltips. */
	public static boolean getShowToolTips() {
		// On when unset, like the frame's own default.
		return prefs().getBoolean("toolbar_tooltips", true);
	}

	/** Sets whether the toolbars show large buttons and tooltips. */
	public static void setShowOptions(boolean largeButtons, boolean toolTips) {
		prefs().putBoolean("toolbar_large_buttons", largeButtons);
		prefs().putBoolean("toolbar_tooltips", toolTips);
	}

	private static Preferences prefs() {
		return PrefsMgr.getPrefsMgr().getUIUserPrefs();
	}
}
