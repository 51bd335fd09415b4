package com.qualara.java_client.core.documents;

import java.awt.SplashScreen;

/**
 * The launcher's start-up window.
 */
public class Launcher {

	/** Closes the splash screen where the JVM was given one. */
	public static void hideWindow() {
		// This is null when no splash was shown or it is already closed, so repeated calls are
		// harmless.
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null)
			splash.close();
	}
}
