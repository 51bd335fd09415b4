package com.qualara.java_client.ui.doc_types.doc_util;

import java.util.HashMap;

import javax.swing.JMenuItem;

/**
 * The menu items of a menu bar by command.
 */
@SuppressWarnings("serial")
public class MenuCache extends HashMap<String, JMenuItem> implements MenuItemCache {

	public void addMenuItem(String command, JMenuItem item) {
		// A second item of the same command replaces the first.
		put(command, item);
	}
}
