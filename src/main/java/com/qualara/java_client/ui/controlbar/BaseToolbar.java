package com.qualara.java_client.ui.controlbar;

import com.qualara.java_client.ui.command.ActionCatalog;
import com.qualara.java_client.ui.doc_types.SpssFrame;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * A toolbar whose buttons run their commands' actions.
 */
@SuppressWarnings("serial")
public class BaseToolbar extends JToolBar {

	/** Makes the empty toolbar of the name. */
	public BaseToolbar(String name) {
		super(name);
		// Not floatable, so the toolbar stays in its panel and cannot be dragged out into its own
		// window.
		setFloatable(false);
	}

	/** Adds the buttons of the toolbar, sized and with tooltips as the frame shows them. */
	public void setupToolbar(SpssFrame frame, ToolbarObject toolbar) {
		for (ToolbarItem item : toolbar.getToolbarItems()) {
			// A "separator" entry adds a gap, not a button, so no action of that name is looked
			// up.
			if ("separator".equals(item.getCommand())) {
				addSeparator();
				continue;
			}
			JButton button = new JButton(ActionCatalog.getActionCatalog().getAction(item.getCommand()));
			button.setFocusable(false);
			if (frame.isShowLargeButtonsToolbar())
				button.setMargin(new Insets(8, 8, 8, 8));
			// The tooltip repeats the action's text; null removes any tooltip.
			button.setToolTipText(frame.isShowTooltipsToolbar() ? button.getText() : null);
			add(button);
		}
	}
}
