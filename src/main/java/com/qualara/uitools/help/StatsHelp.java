package com.qualara.uitools.help;

import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The help window.
 */
public class StatsHelp {

	private JFrame mHelpWindow = null;

	/**
	 * Holder idiom: the instance is created on the first getStatsHelp call, and class
	 * initialisation makes that thread-safe.
	 */
	private static class StatsHelpHolder {
		static final StatsHelp STATS_HELP = new StatsHelp();
	}

	/** Returns the singleton instance. */
	public static StatsHelp getStatsHelp() {
		return StatsHelpHolder.STATS_HELP;
	}

	/** Opens the help window on the page. */
	public void showHelp(URL page) throws IOException {
		// Closes any earlier window so that only one stays open. If loading the page then fails,
		// no window is left.
		stopEclipseHelp();
		JEditorPane pane = new JEditorPane(page);
		pane.setEditable(false);
		mHelpWindow = new JFrame("Help");
		mHelpWindow.add(new JScrollPane(pane));
		mHelpWindow.setSize(600, 500);
		mHelpWindow.setVisible(true);
	}

	/** Closes the help window if it is open. */
	public void stopEclipseHelp() {
		if (mHelpWindow != null)
			mHelpWindow.dispose();
		mHelpWindow = null;
	}

	private StatsHelp() {}
}
