/*
 * Opens a copy of a sample output document once for the whole class, then each test runs commands
 * on the shared frame and checks its document, selection, clipboard, dialogs and menus. JUnit runs
 * the tests in name order, and they all share one frame and document, so edits made by one test
 * are seen by later ones. The clipboard test and the insert test undo their edits at the end. A
 * test that triggers a dialog queues the dialog's answers with Dialogs.answerLater before running
 * the command.
 */
package com.qualara.java_client.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.ui.command.ActionCatalog;
import com.qualara.java_client.ui.controlbar.ToolbarsUtil;
import com.qualara.java_client.ui.doc_types.StatusBar;
import com.qualara.java_client.ui.doc_types.output.ViewerItem;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

/**
 * The commands on the sample document, its toolbars, status bar and interface language.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommandsTest {

	/**
	 * The folder is created before start runs and is removed after the last test, so the commands
	 * work on a copy rather than on the file under samples.
	 */
	@ClassRule
	public static TemporaryFolder sFolder = new TemporaryFolder();
	private static SmartReaderFrame sFrame;

	/**
	 * Runs once: copies the sample, starts the reader on the copy and keeps the frame that is
	 * active for output documents.
	 */
	@BeforeClass
	public static void start() throws Exception {
		File report = new File(sFolder.getRoot(), "report.spv");
		Files.copy(Paths.get("samples/report.spv"), report.toPath());
		SmartReaderDriver.main(new String[] { report.getPath() });
		sFrame = (SmartReaderFrame) SmartReaderFrameMgr.getSmartReaderFrameMgr().getActivatedFrame(DocType.OUTPUT_DOC);
	}

	/**
	 * The kinds are a regular expression that String.matches must fit whole, so "table" picks
	 * tables but not light tables. Returns what the frame's select gives, which the tests read as
	 * the number of items selected.
	 */
	private static int select(String kinds) {
		return sFrame.select(item -> item.getKind().matches(kinds));
	}

	/**
	 * Joins the selected kinds with spaces in selection order, giving for example "log text", or
	 * "" when nothing is selected.
	 */
	private static String selectedKinds() {
		return String.join(" ", sFrame.getSelectedItems().stream().map(ViewerItem::getKind).toList());
	}

	@Test
	public void pageAttributesPreviewAndPrintPages() throws Exception {
		// The answers are queued first because the command's dialog waits for input.
		Dialogs.answerLater("OK", "Survey 2026");
		sFrame.doCommand("file_page_attributes");
		assertEquals("Survey 2026", sFrame.getCoreDocument().getRoot().getElementsByTagName("header").item(0).getTextContent());
		sFrame.doCommand("file_print_preview");
		assertEquals(2, Dialogs.find(Frame.getFrames()[Frame.getFrames().length - 1], JLabel.class).size());
		assertTrue(Frame.getFrames()[Frame.getFrames().length - 1].getTitle().startsWith("Print Preview"));
	}

	@Test
	public void clipboardCopyCutAndPaste() throws Exception {
		int items = sFrame.getAllItems().size();
		// Nothing has been copied as objects yet, so pasting leaves the item count unchanged.
		ActionCatalog.getActionCatalog().getAction("edit_paste_after").actionPerformed(null);
		assertEquals(items, sFrame.getAllItems().size());
		select("table");
		sFrame.doCommand("edit_copy");
		// Copying a table gives its getText form: tabs between cells and newlines between rows.
		// The leading tab is an empty first cell, and "\n\n" is a row with no cells, which getText
		// writes as an empty line.
		assertEquals("\tAge\nN\t120\n\nMean\t41.3", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		sFrame.doCommand("edit_copy_objects");
		select("log");
		sFrame.doCommand("edit_paste_after");
		assertEquals("table", selectedKinds());
		// The copied table was pasted after the log, so there are now two tables.
		assertEquals(2, select("table"));
		sFrame.doCommand("edit_cut");
		assertEquals(0, select("table"));
		select("warning");
		sFrame.doCommand("edit_paste_special");
		// The cut tables, pasted specially, arrive as a text item.
		assertEquals("text", selectedKinds());
		// Three undos reverse the special paste, the cut and the first paste, which leaves one
		// table.
		for (int i = 0; i < 3; i++)
			sFrame.doCommand("edit_undo");
		assertEquals(1, select("table"));
		sFrame.doCommand("edit_redo");
		assertEquals(2, select("table"));
		sFrame.doCommand("edit_undo");
	}

	@Test
	public void selectCommandsSelectTheirKinds() {
		sFrame.doCommand("edit_select_all_pivot_tables");
		assertEquals("table", selectedKinds());
		sFrame.doCommand("edit_select_last_output");
		assertEquals("log text", selectedKinds());
		sFrame.doCommand("edit_select_all_others");
		assertEquals("", selectedKinds());
		sFrame.doCommand("edit_select_all");
		assertEquals(sFrame.getAllItems().size(), sFrame.getSelectedItems().size());
	}

	@Test
	public void findNextAndReplace() throws Exception {
		Dialogs.answerLater("OK", "freq");
		sFrame.doCommand("edit_find");
		// Find selects the first item containing "freq", a heading, and find next moves on to the
		// title.
		assertEquals("heading", selectedKinds());
		sFrame.doCommand("edit_find_next");
		assertEquals("title", selectedKinds());
		Dialogs.answerLater("OK", "no such text");
		sFrame.doCommand("edit_find");
		assertEquals("", selectedKinds());
		// The answers are the text to find and the text that replaces it.
		Dialogs.answerLater("OK", "excluded", "dropped");
		sFrame.doCommand("edit_replace");
		assertTrue(sFrame.getCoreDocument().getRoot().getTextContent().contains("No cases were dropped."));
	}

	@Test
	public void outlinePromoteAndDemote() {
		int top = sFrame.getDocument().getItems().size();
		select("warning");
		sFrame.doCommand("edit_outline_promote");
		// Promoting lifts the warning to the top level, just after its heading; demoting returns
		// it to fourth place under that heading.
		assertEquals("warning", sFrame.getDocument().getItems().get(1).getKind());
		sFrame.doCommand("edit_outline_demote");
		assertEquals(top, sFrame.getDocument().getItems().size());
		assertEquals("warning", sFrame.getDocument().getItems().get(0).getChildren().get(3).getKind());
	}

	@Test
	public void contentEditedInPlaceAndInItsOwnWindow() throws Exception {
		select("title");
		sFrame.doCommand("edit_content_edit_inplace");
		// The first menu has one item fewer while an item is edited in place.
		assertEquals(11, sFrame.getJMenuBar().getMenu(0).getItemCount());
		Dialogs.find(sFrame.getContentPane(), JTextArea.class).get(0).setText("Counts");
		// The edit is ended on the event thread, and the test waits for it to finish before it
		// reads the text.
		SwingUtilities.invokeAndWait(sFrame::endEditInPlace);
		assertEquals("Counts", sFrame.getSelectedItems().get(0).getText());
		assertEquals(12, sFrame.getJMenuBar().getMenu(0).getItemCount());
		Dialogs.answerLater("OK", "Frequencies");
		sFrame.doCommand("edit_content_open_separate");
		assertEquals("Frequencies", sFrame.getSelectedItems().get(0).getText());
	}

	@Test
	public void insertViewAndFormatCommands() throws Exception {
		select("notes");
		sFrame.doCommand("view_hide_item");
		assertFalse(sFrame.getDocument().toHtml().contains("Output created"));
		select("title");
		sFrame.doCommand("insert_page_break");
		sFrame.doCommand("format_center");
		// appendHtml writes the page break marker before the opening div, and the div carries the
		// alignment set by format_center.
		assertTrue(sFrame.getDocument().toHtml().contains(ViewerItem.PAGE_BREAK + "<div align=\"center\"><h2>"));
		Dialogs.answerLater("OK", "Summary");
		sFrame.doCommand("insert_new_title");
		assertEquals("Summary", sFrame.getSelectedItems().get(0).getText());
		int items = sFrame.getAllItems().size();
		// A cancelled dialog inserts nothing.
		Dialogs.answerLater("Cancel");
		sFrame.doCommand("insert_new_text");
		assertEquals(items, sFrame.getAllItems().size());
		select("table");
		// "4 x 2" matches the table's four rows with up to two cells each, as its copied text
		// shows.
		assertEquals("4 x 2", Dialogs.find(sFrame, SmartReaderStatusBar.class).get(0).getPane(StatusBar.StatusPane.objectSizePane).getText());
		select("heading");
		sFrame.doCommand("view_collapse");
		JTree tree = Dialogs.find(sFrame, JTree.class).get(0);
		assertFalse(tree.isExpanded(tree.getSelectionPath()));
		// The third menu's second entry is the toolbars submenu; clicking its second item hides
		// the second toolbar, and the hidden state is also saved in the preferences.
		JMenu toolbars = (JMenu) sFrame.getJMenuBar().getMenu(2).getMenuComponent(1);
		toolbars.setSelected(true);
		toolbars.getItem(1).doClick();
		assertFalse(Dialogs.find(sFrame, JToolBar.class).get(1).isVisible());
		assertFalse(ToolbarsUtil.loadToolBarsFromPrefs().get(1).isVisible());
		// The four undos reverse the hiding, the page break, the centring and the new title.
		for (int i = 0; i < 4; i++)
			sFrame.doCommand("edit_undo");
	}

	@Test
	public void optionsChangeTheLanguage() throws Exception {
		Dialogs.answerLater("OK", "Deutsch");
		sFrame.doCommand("edit_smartreader_options");
		// Choosing German changes the default locale and reloads the action texts.
		assertEquals(Locale.GERMAN, JComponent.getDefaultLocale());
		assertEquals("Speichern", ActionCatalog.getActionCatalog().getAction("file_save").getValue(Action.NAME));
	}

	@Test
	public void helpWindowAndAbout() throws Exception {
		sFrame.doCommand("help_topics");
		// The help window is the frame created most recently.
		assertEquals("Help", Frame.getFrames()[Frame.getFrames().length - 1].getTitle());
		// OK is queued to close the About dialog.
		Dialogs.answerLater("OK");
		sFrame.doCommand("help_about_smartreader");
	}
}
