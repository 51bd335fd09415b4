package com.qualara.java_client.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualara.java_client.core.common.prefs.ExecStartupPreferences;
import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.MRUMgr;
import com.qualara.java_client.core.documents.UserJanitor;
import com.qualara.java_client.core.documents.output.OutputManager;
import com.qualara.java_client.ui.SpssMgr;
import com.qualara.java_client.ui.command.ActionCatalog;
import com.qualara.java_client.ui.doc_types.output.ViewerItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs 2, 3, 6, 9, 10, 11 and 14 on the sample documents.
 */
public class DocumentsTest {

	@ClassRule
	public static TemporaryFolder sFolder = new TemporaryFolder();
	private static String sReport, sLocked, sSyntax, sBroken;
	private static List<String> sErrors;

	@BeforeClass
	public static void startWithFilesAndErrors() throws Exception {
		sReport = copy("samples/report.spv", "report.spv");
		sLocked = copy("samples/locked.spv", "locked.spv");
		sSyntax = sFolder.newFile("job.sps").getPath();
		sBroken = sFolder.newFile("broken.spv").getPath();
		SmartReaderDriver.main(new String[] { "-bogus", sReport, sSyntax, sBroken, sLocked });
		sErrors = Arrays.asList(Dialogs.answer(JOptionPane.OK_OPTION), Dialogs.answer(JOptionPane.OK_OPTION),
				Dialogs.answer(JOptionPane.OK_OPTION));
	}

	private static String copy(String sample, String name) throws Exception {
		File file = new File(sFolder.getRoot(), name);
		Files.copy(Paths.get(sample), file.toPath());
		return file.getPath();
	}

	private static SmartReaderFrame frame() {
		return (SmartReaderFrame) SmartReaderFrameMgr.getSmartReaderFrameMgr().getActivatedFrame(DocType.OUTPUT_DOC);
	}

	@Test
	public void commandLineOpensSpvFilesInOrderAndReportsTheRest() {
		assertTrue(sErrors.contains("Unknown switch on the command line: -bogus"));
		assertTrue(sErrors.contains("This file type cannot be opened: " + sSyntax));
		assertTrue(sErrors.get(0).startsWith(sBroken) || sErrors.get(1).startsWith(sBroken) || sErrors.get(2).startsWith(sBroken));
		List<String> recent = MRUMgr.getMRUMgr().getOutputDocumentPaths();
		assertEquals(new HashSet<String>(Arrays.asList(sLocked, sReport)), new HashSet<String>(recent.subList(0, 2)));
		assertEquals(1, SmartReaderFrameMgr.getSmartReaderFrameMgr().getOpenDocuments().length);
	}

	@Test
	public void lockedDocumentIsReadOnly() {
		SpssMgr.getSpssMgr().openOutputDocument(sLocked);
		SmartReaderFrame frame = frame();
		assertEquals("locked.spv [Locked] - SmartReader", frame.getTitle());
		JMenuBar bar = frame.getJMenuBar();
		assertEquals(4, bar.getMenuCount());
		assertEquals("Page Attributes...", bar.getMenu(0).getItem(2).getText());
		assertFalse(Dialogs.find(frame.getContentPane(), JTree.class).getDragEnabled());
		List<ViewerItem> items = frame.getDocument().getItems();
		assertTrue(frame.canEdit(items.get(1)));
		assertFalse(frame.canEdit(items.get(2)));
		frame.setModified(true);
		assertFalse(frame.getCoreDocument().getModifiedFlag());
		assertFalse(frame.getCoreDocument().getPromptToSaveFlag());
		assertEquals("file_print", frame.getToolbarPrefCache().get(0).getToolbarItems().get(2).getCommand());
	}

	@Test
	public void openFilesAndRecentFilesOpenDocuments() throws Exception {
		SmartReaderAppMgr.getSmartReaderAppMgr().openFiles(new File[] { new File(sReport) });
		assertEquals("report.spv - SmartReader", frame().getTitle());
		assertTrue(Dialogs.find(frame().getContentPane(), JTree.class).getDragEnabled());
		assertEquals(new File(sReport).getCanonicalPath(), MRUMgr.getMRUMgr().getOutputDocumentPaths().get(0));
		JMenu recent = (JMenu) frame().getJMenuBar().getMenu(0).getMenuComponent(9);
		recent.setSelected(true);
		assertTrue(recent.getItem(1).getText().startsWith("2 "));
		recent.getItem(1).doClick();
		assertEquals(1, SmartReaderFrameMgr.getSmartReaderFrameMgr().getOpenDocuments().length);
		assertEquals(recent.getItem(1).getText().substring(2), frame().getCoreDocument().getPath());
	}

	@Test
	public void modifiedDocumentIsSavedOrPrompted() throws Exception {
		SpssMgr.getSpssMgr().openOutputDocument(sReport);
		SmartReaderFrame frame = frame();
		frame.setModified(true);
		assertEquals("*report.spv - SmartReader", frame.getTitle());
		assertTrue(ActionCatalog.getActionCatalog().getAction("file_save").isEnabled());
		Future<String> prompt = Dialogs.answerLater(JOptionPane.CANCEL_OPTION);
		assertFalse(frame.saveModified());
		assertEquals("Save the changes to report.spv?", prompt.get());
		Dialogs.answerLater(JOptionPane.NO_OPTION);
		assertTrue(frame.saveModified());

		frame.getCoreDocument().getRoot().setAttribute("footer", "x");
		frame.doCommand("file_save");
		assertEquals("report.spv - SmartReader", frame.getTitle());
		assertFalse(ActionCatalog.getActionCatalog().getAction("file_save").isEnabled());
		assertTrue(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(sReport).getDocumentElement()
				.isEqualNode(frame.getCoreDocument().getRoot()));
	}

	@Test
	public void closeSessionKeepingAliveClosesFramesAndJanitorCleansUp() {
		SpssMgr.getSpssMgr().openOutputDocument(sReport);
		SmartReaderFrame frame = frame();
		assertTrue(SmartReaderAppMgr.getSmartReaderAppMgr().closeSessionData(true));
		assertFalse(frame.isDisplayable());
		assertFalse(SmartReaderAppMgr.getSmartReaderAppMgr().isSessionClosing());

		SpssMgr.getSpssMgr().openOutputDocument(sReport);
		frame().setInDocumentOpen(true);
		frame().performClose();
		assertEquals(0, SmartReaderFrameMgr.getSmartReaderFrameMgr().getOpenDocuments().length);
		assertEquals("Output1", OutputManager.getOutputManager().getDesignatedDocument().getDocName());

		File temp = ExecStartupPreferences.getTempDirectory();
		assertTrue(temp.isDirectory());
		UserJanitor.removeOrphanTempFolders();
		UserJanitor.removeOrphanWorkPrefs();
		assertFalse(temp.exists());
	}

	@Test
	public void outOfMemoryShowsTheErrorMessage() throws Exception {
		Future<String> message = Dialogs.answerLater(JOptionPane.OK_OPTION);
		SmartReaderAppMgr.getSmartReaderAppMgr().handleOutOfMemoryCondition();
		assertTrue(message.get().contains("not enough memory"));
	}
}
