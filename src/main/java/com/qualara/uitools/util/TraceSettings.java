package com.qualara.uitools.util;

import com.qualara.java_client.core.common.ComponentState;

/**
 * Tracing of the user interface tools.
 */
public class TraceSettings {

	/** Prints the message when its level is traced. */
	public static void trace1(String msg, int level) {
		// Level checks and output are left entirely to ComponentState.
		ComponentState.trace1(msg, level);
	}
}
