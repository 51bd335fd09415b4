package com.qualara.java_client.ui.doc_types;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The status bar of a window.
 */
@SuppressWarnings("serial")
public abstract class StatusBar extends JPanel implements MouseListener {

	/** The panes of the status bar. */
	public enum StatusPane { helpPane, objectSizePane }

	public StatusBar() {
		super(new GridBagLayout());
		// init runs from this constructor, before a subclass's field initializers, so subclass
		// fields are still unassigned when it runs.
		init();
	}

	/** Makes and adds the panes. */
	protected abstract void init();

	/** Returns the pane. */
	public abstract JLabel getPane(StatusPane pane);

	/** Shows the encoding of the document. */
	public abstract void updateStatusBarEncodingText();

	/** Gives the panes the small font of the status bar. */
	public void setStatusBarFont() {
		// Each direct child gets the look and feel's label font one point smaller, e.g. 12 gives
		// 11.
		Font font = UIManager.getFont("Label.font");
		for (Component pane : getComponents())
			pane.setFont(font.deriveFont(font.getSize2D() - 1));
	}

	/**
	 * The handlers are empty so that subclasses override only the ones they need.
	 */
	public void mouseClicked(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}
}
