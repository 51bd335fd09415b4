package com.qualara.java_client.core.resources;

import java.util.ResourceBundle;

/**
 * The core's messages.
 */
public class CoreResUtil {

	/** Returns the message of the key from the core bundle. */
	public static String getString(String key) {
		// This uses the JVM default locale, and a missing bundle or key throws
		// MissingResourceException.
		return ResourceBundle.getBundle("com.qualara.java_client.core.resources.CoreRes").getString(key);
	}
}
