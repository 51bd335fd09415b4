/*
 * Starts the reader once for the whole class from the command line, with an unknown switch, a
 * syntax file, an empty .spv file and two copied sample documents. The three error dialogs this
 * causes are answered and their messages kept before any test runs. The tests then share that
 * running program and its singletons: the recent-files list, the frame manager, and the files in
 * the temporary folder. A call that shows a modal dialog blocks this thread, so its answer is
 * always queued with answerLater before the call.
 */
package com.qualara.java_client.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualara.java_client.core.common.prefs.ExecStartupPreferences;
import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.MRUMgr;
import com.qualara.java_client.core.documents.UserJanitor;
import com.qualara.java_client.ui.SpssMgr;
import com.qualara.java_client.ui.command.ActionCatalog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sample documents opened from the command line: errors, locking, saving, closing.
 */
public class DocumentsTest {

	@ClassRule
	public static TemporaryFolder sFolder = new TemporaryFolder();
	/**
	 * sErrors joins the three startup dialog messages, so the checks use contains and do not
	 * depend on the order of the dialogs.
	 */
	private static String sReport, sLocked, sSyntax, sBroken, sErrors;

	@BeforeClass
	public static void startWithFilesAndErrors() throws Exception {
		sReport = sFolder.getRoot() + "/report.spv";
		sLocked = sFolder.getRoot() + "/locked.spv";
		Files.copy(Paths.get("samples/report.spv"), Paths.get(sReport));
		Files.copy(Paths.get("samples/locked.spv"), Paths.get(sLocked));
		// newFile creates empty files: job.sps has a type the reader cannot open, and the empty
		// broken.spv produces an error message that starts with its path.
		sSyntax = sFolder.newFile("job.sps").getPath();
		sBroken = sFolder.newFile("broken.spv").getPath();
		// sReport is opened before sLocked, so sLocked becomes the most recent entry, which the
		// recent-files check relies on.
		SmartReaderDriver.main(new String[] { "-bogus", "-laf", MetalLookAndFeel.class.getName(), sReport, sSyntax, sBroken, sLocked });
		// Each answer polls for up to 100 × 100 ms for a new dialog, presses OK and returns that
		// dialog's message.
		sErrors = Dialogs.answer("OK", null) + Dialogs.answer("OK", null) + Dialogs.answer("OK", null);
	}

	/**
	 * Tests call this right after opening a document to get the output frame the manager reports
	 * as activated.
	 */
	private static SmartReaderFrame frame() {
		return (SmartReaderFrame) SmartReaderFrameMgr.getSmartReaderFrameMgr().getActivatedFrame(DocType.OUTPUT_DOC);
	}

	@Test
	public void commandLineOpensSpvFilesInOrderAndReportsTheRest() {
		assertEquals(MetalLookAndFeel.class, UIManager.getLookAndFeel().getClass());
		assertTrue(sErrors.contains("Unknown switch on the command line: -bogus"));
		assertTrue(sErrors.contains("This file type cannot be opened: " + sSyntax));
		assertTrue(sErrors.contains(sBroken + ": "));
		// Only the two sample documents are expected at the head of the list, the last one opened
		// first.
		assertEquals(List.of(sLocked, sReport), MRUMgr.getMRUMgr().getOutputDocumentPaths().subList(0, 2));
		assertEquals(1, SmartReaderFrameMgr.getSmartReaderFrameMgr().getOpenDocuments().length);
	}

	@Test
	public void lockedDocumentIsReadOnly() {
		SpssMgr.getSpssMgr().openOutputDocument(sLocked);
		SmartReaderFrame frame = frame();
		assertEquals("locked.spv [Locked] - SmartReader", frame.getTitle());
		// A locked document gets four menus, while a normal output window has six, as StartTest
		// shows.
		assertEquals(4, frame.getJMenuBar().getMenuCount());
		assertEquals("Page Attributes...", frame.getJMenuBar().getMenu(0).getItem(2).getText());
		assertEquals("file_print", frame.getToolbarPrefCache().get(0).getToolbarItems().get(2).getCommand());
		assertFalse(Dialogs.find(frame.getContentPane(), JTree.class).get(0).getDragEnabled());
		// Editing is decided per item, so a locked document can still have an editable item.
		assertTrue(frame.canEdit(frame.getDocument().getItems().get(1)));
		assertFalse(frame.canEdit(frame.getDocument().getItems().get(2)));
		// The frame flag is set, but the core document stays unmodified. No answer is queued here,
		// so saveModified has to return true without showing a prompt.
		frame.setModified(true);
		assertFalse(frame.getCoreDocument().getModifiedFlag());
		assertTrue(frame.saveModified());
	}

	@Test
	public void openFilesAndRecentFilesOpenDocuments() throws Exception {
		SmartReaderAppMgr.getSmartReaderAppMgr().openFiles(new File[] { new File(sReport) });
		assertEquals("report.spv - SmartReader", frame().getTitle());
		assertTrue(Dialogs.find(frame().getContentPane(), JTree.class).get(0).getDragEnabled());
		// The list stores canonical paths, so the expected value is canonicalised too.
		assertEquals(new File(sReport).getCanonicalPath(), MRUMgr.getMRUMgr().getOutputDocumentPaths().get(0));
		// The tenth component of the File menu is taken as the recent-files submenu. Its second
		// entry is clicked.
		JMenu recent = (JMenu) frame().getJMenuBar().getMenu(0).getMenuComponent(9);
		recent.setSelected(true);
		recent.getItem(1).doClick();
		// The label is "2 " followed by a path, and it must match the document that is now active,
		// which shows the click opened that path.
		assertEquals(recent.getItem(1).getText(), "2 " + frame().getCoreDocument().getPath());
	}

	@Test
	public void modifiedDocumentIsSavedOrPrompted() throws Exception {
		SpssMgr.getSpssMgr().openOutputDocument(sReport);
		SmartReaderFrame frame = frame();
		frame.setModified(true);
		assertEquals("*report.spv - SmartReader", frame.getTitle());
		assertTrue(ActionCatalog.getActionCatalog().getAction("file_save").isEnabled());
		// Cancel makes saveModified return false. The future returns the prompt's message.
		Future<String> prompt = Dialogs.answerLater("Cancel");
		assertFalse(frame.saveModified());
		assertEquals("Save the changes to report.spv?", prompt.get());
		// No discards the changes, so saveModified returns true.
		Dialogs.answerLater("No");
		assertTrue(frame.saveModified());
		// After the heading label is changed and saved, the asterisk leaves the title and the new
		// label is in the file.
		frame.getDocument().getItems().get(0).getElement().setAttribute("label", "Saved");
		frame.doCommand("file_save");
		assertEquals("report.spv - SmartReader", frame.getTitle());
		assertTrue(Files.readString(Paths.get(sReport)).contains("<heading label=\"Saved\">"));
	}

	@Test
	public void closeSessionKeepingAliveClosesFramesAndJanitorCleansUp() {
		SpssMgr.getSpssMgr().openOutputDocument(sReport);
		SmartReaderFrame frame = frame();
		// Passing true keeps the program alive while its frames are disposed.
		assertTrue(SmartReaderAppMgr.getSmartReaderAppMgr().closeSessionData(true));
		assertFalse(frame.isDisplayable());
		File temp = ExecStartupPreferences.getTempDirectory();
		assertTrue(temp.isDirectory());
		// Once the session is closed, its temporary directory counts as an orphan and is removed.
		UserJanitor.removeOrphanTempFolders();
		assertFalse(temp.exists());
	}

	@Test
	public void outOfMemoryShowsTheErrorMessage() throws Exception {
		// The memory error dialog is modal, so the answer must be queued first.
		Future<String> message = Dialogs.answerLater("OK");
		SmartReaderAppMgr.getSmartReaderAppMgr().handleOutOfMemoryCondition();
		assertTrue(message.get().contains("not enough memory"));
	}
}
