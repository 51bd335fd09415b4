package com.qualara.java_client.ui.controlbar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout whose preferred size may wrap the components into
 * rows as wide as the container, so that no toolbar is cut off.
 */
@SuppressWarnings("serial")
public class MyFlowLayout extends FlowLayout {

	private final boolean mWrap;

	/** Makes the layout; wrap asks for rows as wide as the container. */
	public MyFlowLayout(int align, int hgap, int vgap, boolean wrap) {
		super(align, hgap, vgap);
		mWrap = wrap;
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		if (!mWrap || target.getWidth() == 0)
			return super.preferredLayoutSize(target);
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int maxWidth = target.getWidth() - insets.left - insets.right - 2 * getHgap();
			int x = 0, rowHeight = 0, height = 0, width = 0;
			for (Component c : target.getComponents()) {
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				if (x > 0 && x + d.width > maxWidth) {
					height += rowHeight + getVgap();
					x = 0;
					rowHeight = 0;
				}
				x += d.width + getHgap();
				width = Math.max(width, x);
				rowHeight = Math.max(rowHeight, d.height);
			}
			return new Dimension(width + insets.left + insets.right,
					height + rowHeight + insets.top + insets.bottom + 2 * getVgap());
		}
	}
}
