package com.qualara.shared.core_tools.system;

/**
 * Facts about the operating system.
 */
public class OSInfo {

	/** The operating systems. */
	public enum OSType { MAC, OTHER }
}
