package com.qualara.uitools.help;

import javax.swing.JFrame;

/**
 * The help window.
 */
public class StatsHelp {

	private JFrame mHelpWindow = null;

	private static class StatsHelpHolder {
		static final StatsHelp STATS_HELP = new StatsHelp();
	}

	/** Returns the singleton instance. */
	public static StatsHelp getStatsHelp() {
		return StatsHelpHolder.STATS_HELP;
	}

	/** Closes the help window if it is open. */
	public void stopEclipseHelp() {
		if (mHelpWindow != null)
			mHelpWindow.dispose();
		mHelpWindow = null;
	}

	private StatsHelp() {}
}
