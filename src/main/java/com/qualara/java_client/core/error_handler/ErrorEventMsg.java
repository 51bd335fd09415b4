package com.qualara.java_client.core.error_handler;

/**
 * An error as it is handed to the error listeners.
 */
public class ErrorEventMsg {

	/**
	 * This is set once; listeners get the user text, not the trace text.
	 */
	private final String mMessage;

	/** Makes the message. */
	public ErrorEventMsg(String message) {
		mMessage = message;
	}

	/** Returns the message for the user. */
	public String getMessage() {
		return mMessage;
	}
}
