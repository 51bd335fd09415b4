package com.qualara.java_client.ui.doc_types.output;

import com.qualara.java_client.ui.doc_types.StatusBar;

import javax.swing.JLabel;

/**
 * The status bar of the viewer: a help pane and an object size pane.
 */
@SuppressWarnings("serial")
public abstract class ViewerStatusBar extends StatusBar {

	// Set by init(), which the constructor calls: no initializers here.
	protected JLabel mHelpPane;
	/**
	 * An initializer, even to null, would run after the superclass constructor and overwrite
	 * init's value.
	 */
	protected JLabel mObjectSizePane;
}
