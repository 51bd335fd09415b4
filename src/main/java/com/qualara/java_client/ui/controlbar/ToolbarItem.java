package com.qualara.java_client.ui.controlbar;

/**
 * A button of a toolbar: the command it runs.
 */
public class ToolbarItem {

	private final String mCommand;

	/** Makes the item of the command; the toolbars have no user tools, icons or toggles. */
	public ToolbarItem(String command, boolean userTool, String iconName, boolean toggle) {
		// The command is kept as given; the other arguments are not stored.
		mCommand = command;
	}

	/** Returns the command. */
	public String getCommand() {
		return mCommand;
	}
}
