package com.qualara.shared.core_tools.format;

import com.qualara.java_client.core.common.StateCallback;

/**
 * The client state that shared code reads through a callback.
 */
public class CommonState {

	/** Sets the callback that answers for the client. */
	public static void setCallback(StateCallback callback) {
	}
}
