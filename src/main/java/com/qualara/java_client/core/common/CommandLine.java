package com.qualara.java_client.core.common;

import com.qualara.java_client.core.documents.DocType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The parsed command line: its switches and the files it names.
 */
public class CommandLine {

	/**
	 * One entry per keyword; an unknown switch is kept under BAD.
	 */
	private static final EnumMap<CommandLineKeyword, Switch> mSwitches = new EnumMap<CommandLineKeyword, Switch>(CommandLineKeyword.class);
	/**
	 * Insertion order follows the command line, and a repeated file name keeps its first place.
	 */
	private static final LinkedHashMap<String, DocType> mFilenames = new LinkedHashMap<String, DocType>();

	/** A switch as given, with its parameters. */
	public static class Switch {
		private final String[] mParameters;

		Switch(String... parameters) {
			mParameters = parameters;
		}

		/** Returns the parameters of the switch. */
		public String[] getParameters() {
			return mParameters;
		}
	}

	/**
	 * Parses the arguments, replacing what an earlier call parsed.
	 */
	public static void initializeCommandLine(String[] args) {
		// Clearing first makes a second call start from nothing instead of merging.
		mSwitches.clear();
		mFilenames.clear();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// Any argument without a leading dash is a file name, whatever its extension.
			if (!arg.startsWith("-")) {
				mFilenames.put(arg, docTypeOf(arg));
				continue;
			}
			// Apart from -laf, the first occurrence of a switch is kept and its only parameter is
			// the switch text itself, so BAD holds the first unknown switch.
			CommandLineKeyword key = CommandLineKeyword.forSwitch(arg);
			// -laf takes the next argument as its class name and skips over it. A later -laf
			// replaces an earlier one, and a -laf with nothing after it is ignored.
			if (key == CommandLineKeyword.LAF) {
				if (i + 1 < args.length)
					mSwitches.put(key, new Switch(args[++i]));
			} else if (!mSwitches.containsKey(key))
				mSwitches.put(key, new Switch(arg));
		}
	}

	private static DocType docTypeOf(String filename) {
		// Locale.ROOT keeps the lowering independent of the default locale.
		String name = filename.toLowerCase(Locale.ROOT);
		// With no dot, lastIndexOf gives -1 and the whole name is the extension: "Report.SPV"
		// gives "spv", while "readme" gives "readme" and so NO_DOC.
		String ext = name.substring(name.lastIndexOf('.') + 1);
		switch (ext) {
			case "spv": return DocType.OUTPUT_DOC;
			case "sps": return DocType.SYNTAX_DOC;
			case "sbs": return DocType.SCRIPT_DOC;
			case "spj": return DocType.PRODUCTION_DOC;
			case "sav": return DocType.DE_DOC;
			default: return DocType.NO_DOC;
		}
	}

	/** Sets whether the client runs without a server. */
	public static void setUnconnected(boolean unconnected) {
	}

	/** True when an unknown switch was given. */
	public static boolean isBad() {
		return mSwitches.containsKey(CommandLineKeyword.BAD);
	}

	/** Returns the switch given for the keyword, or null. */
	public static Switch getSwitch(CommandLineKeyword key) {
		return mSwitches.get(key);
	}

	/** Returns the file names in command-line order with their types. */
	public static LinkedHashMap<String, DocType> getFilenames() {
		return mFilenames;
	}

	/** Returns the look and feel class named with -laf, or null. */
	public static String getLookAndFeel() {
		Switch laf = mSwitches.get(CommandLineKeyword.LAF);
		return laf == null ? null : laf.getParameters()[0];
	}

	/** True when started by Clementine (-clementine). */
	public static boolean isClementineCaller() {
		return mSwitches.containsKey(CommandLineKeyword.CLEMENTINE);
	}
}
