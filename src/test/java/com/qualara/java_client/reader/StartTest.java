/*
 * Starts the reader with no arguments and checks its look-and-feel, the size and place of the
 * first output window, its menus and its toolbars. It then closes that window and checks that the
 * frame manager makes Output2 to replace it.
 */
package com.qualara.java_client.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.ui.doc_types.SpssFrame;
import com.qualara.java_client.ui.laf.SpssPlasticXPLookAndFeel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JMenuBar;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * The program started as its README says, with no file.
 */
public class StartTest {

	@Test
	public void startOpensOutput1InPlasticXP() {
		SmartReaderDriver.main(new String[0]);
		// The UI is inspected only after the program reports that it has finished initialising.
		assertTrue(SmartReaderAppMgr.getSmartReaderAppMgr().waitForInitializedAppMgr());
		assertTrue(UIManager.getLookAndFeel() instanceof SpssPlasticXPLookAndFeel);
		assertNotNull(UIManager.getIcon("FileView.directoryIcon"));

		SmartReaderFrameMgr frameMgr = SmartReaderFrameMgr.getSmartReaderFrameMgr();
		SmartReaderFrame frame = (SmartReaderFrame) frameMgr.getDesignatedWindow(DocType.OUTPUT_DOC);
		assertTrue(frame.isVisible());
		assertEquals("Output1 - SmartReader", frame.getTitle());
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// On a 1920 × 1080 screen this is 1280 × 720.
		assertEquals(new Dimension(screen.width * 2 / 3, screen.height * 2 / 3), frame.getSize());
		// With those numbers x is 320, which centres the window: (1920 − 1280) / 2. A difference
		// of 1 is allowed for rounding.
		assertEquals(screen.width / 6, frame.getX(), 1);

		JMenuBar bar = frame.getJMenuBar();
		StringBuilder menus = new StringBuilder();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.append(bar.getMenu(i).getText()).append(' ');
		assertEquals("File Edit View Insert Format Help ", menus.toString());
		assertEquals(2, frame.getToolbarPrefCache().size());
		// The two toolbars from the preferences sit in the first child of the content pane.
		Container toolbars = (Container) frame.getContentPane().getComponent(0);
		assertEquals(2, toolbars.getComponentCount());

		// with no frame left, closing all succeeds and a new designated window is made
		assertNull(frameMgr.getDesignatedWindow(DocType.SYNTAX_DOC));
		frame.setInDocumentOpen(true);
		frame.performClose();
		assertTrue(frameMgr.closeAllFrames(true));
		SpssFrame second = frameMgr.getDesignatedWindow(DocType.OUTPUT_DOC);
		assertEquals("Output2 - SmartReader", second.getTitle());
		assertEquals(1, frameMgr.getOpenDocuments().length);
		frameMgr.notifyOutput();
	}
}
