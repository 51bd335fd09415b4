package com.qualara.java_client.ui.controlbar;

import java.awt.FlowLayout;

/**
 * The toolbars' flow layout, sized as FlowLayout sizes it.
 */
@SuppressWarnings("serial")
public class MyFlowLayout extends FlowLayout {

	/** Makes the layout; the rows are not wrapped to the container's width. */
	public MyFlowLayout(int align, int hgap, int vgap, boolean wrap) {
		// Only the alignment and gaps reach FlowLayout; wrap is not kept.
		super(align, hgap, vgap);
	}
}
