package com.qualara.java_client.core.documents;

import com.qualara.java_client.core.error_handler.ErrorEventMsg;

import java.util.Locale;

/**
 * The user interface as the application manager sees it.
 */
public interface ISpssUIAgent {

	/** Installs the look and feel. */
	void setLookAndFeel();

	/** Starts the user interface. */
	void startUI();

	/** Stops the user interface. */
	void stopUI();

	/** Closes all frames; false when the user cancelled. */
	boolean closeAllFrames(boolean interruptable);

	/** Shows the default status message. */
	void putDefaultStatusMessage();

	/** Registers for the core's alerts. */
	void registerAlertHandler();

	/** Registers or unregisters as the error listener. */
	void registerAsErrorListener(boolean doRegister);

	/** Shows an error dispatched to the listeners. */
	void handleError(ErrorEventMsg error);

	/** Opens the output document of the file. */
	void openOutputDocument(String filename);

	/** Switches the interface language. */
	void notifyILangChange(Locale newLocale);
}
