package com.qualara.java_client.reader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's option dialogs as a user would, and finds components.
 */
class Dialogs {

	/** Waits for a visible option dialog, answers it with the option and returns its message. */
	static String answer(int option) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					JOptionPane pane = find(window, JOptionPane.class);
					SwingUtilities.invokeAndWait(() -> pane.setValue(option));
					return pane.getMessage().toString();
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog was shown");
	}

	/** Answers the next dialog from another thread, for calls that wait for it. */
	static Future<String> answerLater(int option) {
		return Executors.newSingleThreadExecutor().submit(() -> answer(option));
	}

	/** Returns the first component of the type inside the container, or null. */
	static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				return type.cast(c);
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}
}
