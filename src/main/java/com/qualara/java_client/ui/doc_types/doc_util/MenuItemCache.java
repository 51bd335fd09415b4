package com.qualara.java_client.ui.doc_types.doc_util;

import javax.swing.JMenuItem;

/**
 * Keeps the menu items of a menu bar by command.
 */
public interface MenuItemCache {

	/** Keeps the item of the command. */
	void addMenuItem(String command, JMenuItem item);
}
