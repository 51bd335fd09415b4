package com.qualara.java_client.core.error_handler;

import com.qualara.java_client.core.common.ComponentState;
import com.qualara.java_client.core.documents.ISpssUIAgent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands errors to the registered listeners.
 */
public class ErrorDispatcher {

	/**
	 * Copy-on-write lets a listener unregister during dispatch without breaking the loop.
	 */
	private final CopyOnWriteArrayList<ISpssUIAgent> mListeners = new CopyOnWriteArrayList<ISpssUIAgent>();

	private static class ErrorDispatcherHolder {
		static final ErrorDispatcher ERROR_DISPATCHER = new ErrorDispatcher();
	}

	/** Returns the singleton instance. */
	public static ErrorDispatcher getErrorDispatcher() {
		return ErrorDispatcherHolder.ERROR_DISPATCHER;
	}

	/** Adds a listener. */
	public void addErrorListener(ISpssUIAgent listener) {
		// addIfAbsent stops a repeated registration from delivering each error twice.
		mListeners.addIfAbsent(listener);
	}

	/** Removes a listener. */
	public void removeErrorListener(ISpssUIAgent listener) {
		mListeners.remove(listener);
	}

	/** Traces the trace message and hands the message to each listener. */
	public void dispatchError(String message, String traceMessage) {
		// The trace text prints only when bit 1 of the trace mask is set, while the user text goes
		// to the listeners.
		ComponentState.trace1(traceMessage, 1);
		ErrorEventMsg event = new ErrorEventMsg(message);
		for (ISpssUIAgent listener : mListeners)
			listener.handleError(event);
	}

	private ErrorDispatcher() {}
}
