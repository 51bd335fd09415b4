package com.qualara.java_client.reader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Answers the program's dialogs as a user would, and finds components.
 */
class Dialogs {

	/** Waits for a dialog, types the input (or chooses it), presses the button; returns the message. */
	static String answer(String button, String input) throws Exception {
		// The first poll that sees a showing dialog only records it, so the answer comes at least
		// 100 ms later. Polling 100 times at 100 ms gives up after about ten seconds.
		Set<Window> seen = new HashSet<Window>();
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				// answered a poll after it shows, once its caller's modal loop runs
				if (!(window instanceof JDialog) || !window.isShowing() || seen.add(window))
					continue;
				// The button is pressed on the event thread. The call returns only once the click
				// has been handled there.
				SwingUtilities.invokeAndWait(() -> {
					List<JTextComponent> fields = find(window, JTextComponent.class);
					// Text goes into the first text field. A combo box is used only when there is
					// no field. A null input types nothing.
					if (input != null && !fields.isEmpty())
						fields.get(0).setText(input);
					else if (input != null)
						find(window, JComboBox.class).get(0).setSelectedItem(input);
					// If no button has this exact text, the NoSuchElementException reaches the
					// caller wrapped by invokeAndWait.
					find(window, JButton.class).stream().filter(b -> button.equals(b.getText())).findFirst().get().doClick();
				});
				// The message is read after the click. Only dialogs that hold a JOptionPane can be
				// answered.
				return String.valueOf(find(window, JOptionPane.class).get(0).getMessage());
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog was shown");
	}

	/** Answers the next dialogs, one an input, from another thread, for calls that wait for them. */
	static Future<String> answerLater(String button, String... inputs) {
		// This runs off the calling thread, which may be blocked in a modal dialog until it is
		// answered.
		return Executors.newSingleThreadExecutor().submit(() -> {
			String message = null;
			// With no inputs, one dialog is answered with nothing typed. Only the last dialog's
			// message is returned.
			for (String input : inputs.length == 0 ? new String[1] : inputs)
				message = answer(button, input);
			return message;
		});
	}

	/** Returns the components of the type inside the container, in order. */
	static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth first: a matching container comes before its own descendants.
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}
}
