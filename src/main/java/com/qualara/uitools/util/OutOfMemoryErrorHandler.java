package com.qualara.uitools.util;

import javax.swing.JOptionPane;

/**
 * Tells the user that memory ran out.
 */
public class OutOfMemoryErrorHandler {

	/** Shows the out of memory error dialog. */
	public static void showErrorMessage() {
		// With a null parent, the dialog is centred on the screen.
		JOptionPane.showMessageDialog(null,
				"There is not enough memory to complete the task. Close documents you do not need and try again.",
				"Out of Memory", JOptionPane.ERROR_MESSAGE);
	}
}
