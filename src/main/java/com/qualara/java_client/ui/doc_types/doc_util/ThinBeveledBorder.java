package com.qualara.java_client.ui.doc_types.doc_util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.BevelBorder;

/**
 * A bevel one pixel wide, raised or lowered (BevelBorder's types).
 */
@SuppressWarnings("serial")
public class ThinBeveledBorder extends BevelBorder {

	public ThinBeveledBorder(Color highlight, Color shadow, int bevelType) {
		super(bevelType, highlight == null ? Color.WHITE : highlight, shadow == null ? Color.GRAY : shadow);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, 1, 1);
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color topLeft = bevelType == RAISED ? highlightOuter : shadowOuter;
		Color bottomRight = bevelType == RAISED ? shadowOuter : highlightOuter;
		g.setColor(topLeft);
		g.drawLine(x, y, x + width - 1, y);
		g.drawLine(x, y, x, y + height - 1);
		g.setColor(bottomRight);
		g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
	}
}
