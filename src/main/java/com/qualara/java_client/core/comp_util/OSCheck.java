package com.qualara.java_client.core.comp_util;

import com.qualara.shared.core_tools.system.OSInfo;

import java.util.Locale;

/**
 * Tells which operating system the client runs on.
 */
public class OSCheck {

	/** Returns the system named by os.name. */
	public static OSInfo.OSType getOSType() {
		String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
		if (os.startsWith("mac"))
			return OSInfo.OSType.MAC;
		if (os.startsWith("windows"))
			return OSInfo.OSType.WINDOWS;
		return os.contains("linux") ? OSInfo.OSType.LINUX : OSInfo.OSType.OTHER;
	}
}
