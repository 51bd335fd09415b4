package com.qualara.java_client.ui.controlbar;

/**
 * A button of a toolbar: the command it runs.
 */
public class ToolbarItem {

	private final String mCommand;
	private final boolean mUserTool;
	private final String mIconName;
	private final boolean mToggle;

	/** Makes the item of the command. */
	public ToolbarItem(String command, boolean userTool, String iconName, boolean toggle) {
		mCommand = command;
		mUserTool = userTool;
		mIconName = iconName;
		mToggle = toggle;
	}

	/** Returns the command. */
	public String getCommand() {
		return mCommand;
	}

	/** Returns the item as ToolbarsUtil stores it. */
	String toPref() {
		return mCommand + "|" + mUserTool + "|" + mIconName + "|" + mToggle;
	}

	/** Makes the item that toPref stored. */
	static ToolbarItem fromPref(String pref) {
		String[] parts = pref.split("\\|");
		return new ToolbarItem(parts[0], Boolean.parseBoolean(parts[1]), parts[2], Boolean.parseBoolean(parts[3]));
	}
}
