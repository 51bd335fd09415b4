package com.qualara.java_client.core.common;

/**
 * The switches of the command line; BAD holds an unknown one.
 */
public enum CommandLineKeyword {
	BAD, LAF, CLEMENTINE;

	/**
	 * Returns the keyword written as the given argument, or BAD.
	 */
	public static CommandLineKeyword forSwitch(String arg) {
		for (CommandLineKeyword key : values()) {
			// The dash and enum name are matched with case ignored, so "-laf" and "-LAF" both give
			// LAF.
			if (key != BAD && ("-" + key).equalsIgnoreCase(arg))
				return key;
		}
		return BAD;
	}
}
