/*
 * A BevelBorder that falls back to a white highlight and a gray shadow when either color is null.
 */
package com.qualara.java_client.ui.doc_types.doc_util;

import java.awt.Color;

import javax.swing.border.BevelBorder;

/**
 * A bevel, raised or lowered (BevelBorder's types).
 */
@SuppressWarnings("serial")
public class ThinBeveledBorder extends BevelBorder {

	public ThinBeveledBorder(Color highlight, Color shadow, int bevelType) {
		// BevelBorder takes the bevel type first, so the arguments are reordered here.
		super(bevelType, highlight == null ? Color.WHITE : highlight, shadow == null ? Color.GRAY : shadow);
	}
}
