package com.qualara.java_client.core.comp_util;

import com.qualara.shared.core_tools.system.OSInfo;

import java.util.Locale;

/**
 * Tells which operating system the client runs on.
 */
public class OSCheck {

	/** Returns the system named by os.name. */
	public static OSInfo.OSType getOSType() {
		// Lowering with Locale.ROOT matches "Mac OS X", and a missing os.name counts as OTHER.
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("mac") ? OSInfo.OSType.MAC : OSInfo.OSType.OTHER;
	}
}
