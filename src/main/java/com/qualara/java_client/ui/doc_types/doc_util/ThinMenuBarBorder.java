package com.qualara.java_client.ui.doc_types.doc_util;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * A one pixel line under the menu bar.
 */
@SuppressWarnings("serial")
public class ThinMenuBarBorder extends MatteBorder {

	public ThinMenuBarBorder(Color color) {
		// The insets are top, left, bottom, right, so only the bottom edge is drawn, one pixel
		// high; a null colour gives gray.
		super(0, 0, 1, 0, color == null ? Color.GRAY : color);
	}
}
