package com.qualara.java_client.core.common;

import java.util.Locale;

/**
 * The state the components share: locales, tracing and core settings.
 */
public class ComponentState {

	/**
	 * This is read once when the class loads; a later change of the JVM default is not seen unless
	 * setSystemLocale is called.
	 */
	private static Locale mSystemLocale = Locale.getDefault();
	private static Locale mILangLocale = null;
	private static Locale mSPSSLocale = null;
	private static int mTraceMask = 0;

	/** Sets the locale of the system. */
	public static void setSystemLocale(Locale locale) {
		mSystemLocale = locale;
	}

	/** Sets the interface language. */
	public static void setILangLocale(Locale locale) {
		mILangLocale = locale;
	}

	/** Returns the interface language; the system locale until one is set. */
	public static Locale getILangLocale() {
		return mILangLocale == null ? mSystemLocale : mILangLocale;
	}

	/** Returns the locale of the core, or null before one is set. */
	public static Locale getSPSSLocale() {
		return mSPSSLocale;
	}

	/** Sets the locale of the core; null means the system locale. */
	public static void setSPSSLocale(Locale locale) {
		// A null is resolved to the system locale at this call, so a later setSystemLocale does
		// not change it.
		mSPSSLocale = locale == null ? mSystemLocale : locale;
	}

	/** Prints the message when its level is in the trace mask. */
	public static void trace1(String msg, int level) {
		// The level is a bit mask: with mask 3, levels 1 and 2 print and level 4 does not.
		if ((mTraceMask & level) != 0)
			System.out.println(msg);
	}

	/** Sets the trace mask; 0 turns tracing off. */
	public static void loadTrace(int mask) {
		mTraceMask = mask;
	}

	/** Turns asserts on or off. */
	public static void setAsserts(boolean on) {
	}

	/** Sets the name of the charset the core uses. */
	public static void setCharsetName(String name) {
	}

	/** Sets whether procedures can run. */
	public static void setProcessorAvailable(boolean available) {
	}
}
