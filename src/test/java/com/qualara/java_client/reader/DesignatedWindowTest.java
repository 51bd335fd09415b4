package com.qualara.java_client.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.ui.doc_types.SpssFrame;

import org.junit.Test;

/**
 * Job 16: the designated window is made when none exists.
 */
public class DesignatedWindowTest {

	@Test
	public void designatedWindowIsMadeWhenNoneExists() {
		SmartReaderDriver.main(new String[0]);
		SmartReaderFrameMgr frameMgr = SmartReaderFrameMgr.getSmartReaderFrameMgr();
		assertNull(frameMgr.getDesignatedWindow(DocType.SYNTAX_DOC));
		SmartReaderFrame first = (SmartReaderFrame) frameMgr.getDesignatedWindow(DocType.OUTPUT_DOC);
		first.setInDocumentOpen(true);
		first.performClose();

		SpssFrame second = frameMgr.getDesignatedWindow(DocType.OUTPUT_DOC);
		assertNotSame(first, second);
		assertTrue(second.getTitle().matches("Output\\d+ - SmartReader"));
		assertEquals(1, frameMgr.getOpenDocuments().length);
		frameMgr.notifyOutput();
		assertTrue(second.isVisible());
	}
}
