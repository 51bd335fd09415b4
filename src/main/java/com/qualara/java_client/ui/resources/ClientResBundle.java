package com.qualara.java_client.ui.resources;

/**
 * Names the user interface's resource bundle.
 */
public class ClientResBundle {

	/** Returns the base name of the user interface's bundle. */
	public static String getDefaultResourceBundleName() {
		// The base name for ResourceBundle; locale suffixes are added during lookup.
		return "com.qualara.java_client.ui.resources.ClientRes";
	}
}
