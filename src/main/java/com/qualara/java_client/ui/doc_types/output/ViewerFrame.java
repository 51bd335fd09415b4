/*
 * Shows an output document's items as an outline tree and as rendered HTML, and edits the
 * document's XML tree in response to named commands. setCoreDocument wraps the core document in a
 * ViewerDocument, and refresh rebuilds the ViewerDocument, the tree model, the item-to-path map
 * and the HTML from the live DOM. Every edit runs through change, which stacks a deep copy of the
 * root for undo, runs the edit, marks the document modified and refreshes. doCommand and the
 * selection listener both call endEditInPlace first, so pending in-place text reaches the DOM
 * before the selection is read. Menus are built from user prefs nodes, and toolbars come from the
 * cached toolbar list.
 */
package com.qualara.java_client.ui.doc_types.output;

import com.qualara.java_client.core.common.ComponentState;
import com.qualara.java_client.core.common.VersionInfo;
import com.qualara.java_client.core.common.prefs.PrefsMgr;
import com.qualara.java_client.core.documents.AppMgr;
import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.MRUMgr;
import com.qualara.java_client.core.documents.output.IOutputDocument;
import com.qualara.java_client.core.documents.output.OutputManager;
import com.qualara.java_client.core.error_handler.ErrorDispatcher;
import com.qualara.java_client.ui.SpssFrameMgr;
import com.qualara.java_client.ui.SpssMgr;
import com.qualara.java_client.ui.command.ActionCatalog;
import com.qualara.java_client.ui.controlbar.ToolbarObject;
import com.qualara.java_client.ui.controlbar.ToolbarsUtil;
import com.qualara.java_client.ui.doc_types.SpssFrame;
import com.qualara.java_client.ui.doc_types.StatusBar;
import com.qualara.java_client.ui.doc_types.doc_util.DocUtil;
import com.qualara.java_client.ui.doc_types.doc_util.MenuCache;
import com.qualara.java_client.ui.doc_types.doc_util.MenuItemCache;
import com.qualara.java_client.ui.resources.ResUtil;
import com.qualara.uitools.help.StatsHelp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.DropMode;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The viewer window of an output document: the outline of its items on
 * the left, the visible items as HTML on the right, toolbars north and
 * the status bar south.
 */
@SuppressWarnings("serial")
public class ViewerFrame extends SpssFrame {

	/** The outline of the items. */
	public static class OutlineTree extends JTree {

		/** Turns moving items by drag and drop on or off. */
		public void enableDragDrop(boolean enable) {
			// Dragging only moves items because the constructor also installs
			// OutlineTransferHandler and INSERT drop mode.
			setDragEnabled(enable);
		}
	}

	protected JMenuBar mMainMenuBar = null;
	protected String mRootMenuPrefPath = "doc_types/output/menus";
	protected JPanel mTBPanelNorth = new JPanel();
	protected StatusBar mStatusBarPanel = null;
	/**
	 * Its root node holds the document name, and every other node holds a ViewerItem as its user
	 * object.
	 */
	protected OutlineTree mImpl = new OutlineTree();
	protected JEditorPane mContent = new JEditorPane("text/html", "");
	/**
	 * Filled by loadMenu with command-to-item entries, including those of the in-place edit menu.
	 */
	private final MenuCache mMenuTreeCache = new MenuCache();
	/**
	 * Replaced on every refresh, so ViewerItem objects from before a refresh are stale; they are
	 * matched again by DOM element identity.
	 */
	private ViewerDocument mDocument = null;
	/**
	 * Insertion order is the depth-first order of addNodes, which getAllItems, findNext and "first
	 * selected" all rely on.
	 */
	private final Map<ViewerItem, TreePath> mPaths = new LinkedHashMap<ViewerItem, TreePath>();
	/**
	 * Each entry is a whole document root element; restore swaps entries between this stack and
	 * mRedo.
	 */
	private final Deque<Element> mUndo = new ArrayDeque<Element>();
	private final Deque<Element> mRedo = new ArrayDeque<Element>();
	/**
	 * Static, so objects copied in one viewer window can be pasted into another; it holds detached
	 * clones that are imported again on each paste.
	 */
	private static List<Node> mCopied = List.of();
	/**
	 * The last text entered for edit_find, or null before any search or after a cancelled one.
	 */
	private String mFindText = null;
	private PageFormat mPageFormat = null;
	/**
	 * Its viewport shows either mContent or the in-place text area.
	 */
	private final JScrollPane mContentScroll = new JScrollPane(mContent);
	/**
	 * Non-null exactly while an item is being edited in place.
	 */
	private JTextArea mInPlace = null;
	private ViewerItem mEdited = null;

	/**
	 * Height of the header band and of the footer band, in page units; the body band is the
	 * imageable height minus both. For example, 648 leaves a body of 612.
	 */
	private static final int PAGE_LINE = 18;
	/**
	 * The order of this array is the order of the language combo in options, whose selected index
	 * reads it back.
	 */
	private static final Locale[] LANGUAGES = { Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH, Locale.ITALIAN, new Locale("es") };
	/**
	 * Each regex must match the whole kind, since String.matches is used. The last pattern's
	 * negative lookahead accepts any kind outside the list, so "image" matches and "table" does
	 * not.
	 */
	private static final Map<String, String> SELECT_KINDS = Map.of("edit_select_all_title", "title",
			"edit_select_all_page_titles", "pagetitle", "edit_select_all_pivot_tables", "table|lighttable",
			"edit_select_all_charts", "chart", "edit_select_all_text", "text", "edit_select_warnings", "warning",
			"edit_select_all_notes", "notes", "edit_select_all_logs", "log", "edit_select_all_trees", "tree",
			"edit_select_all_others", "(?!(heading|title|pagetitle|table|lighttable|chart|text|warning|notes|log|tree)$).*");
	/**
	 * In doCommand's default branch each value is split at '=' into an attribute name and value,
	 * so format_center sets align="center" on every selected element.
	 */
	private static final Map<String, String> ATTRIBUTES = Map.of("view_show_item", "visible=true", "view_hide_item", "visible=false",
			"insert_page_break", "pagebreak=true", "insert_clear_page_break", "pagebreak=false", "format_align_left", "align=left",
			"format_center", "align=center", "format_align_right", "align=right");

	/**
	 * One shared instance, so listenToMenus can remove it before adding it and never attaches it
	 * twice.
	 */
	private final ChangeListener mMenuHelpListener = e -> {
		JMenuItem item = (JMenuItem) e.getSource();
		// Change events also fire on disarm and press, so only arming shows the text.
		if (item.isArmed())
			mStatusBarPanel.getPane(StatusBar.StatusPane.helpPane).setText(item.getText());
	};

	public ViewerFrame() throws HeadlessException {
		super();
		// Closing goes through performClose instead, which can refuse when the user cancels the
		// save prompt.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Placed as the frame manager places it: documentLoaded may show it before that
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a 1920 x 1080 screen gives a frame of 1280 x 720.
		setSize(screen.width * 2 / 3, screen.height * 2 / 3);
		setLocationRelativeTo(null);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				performClose();
			}
		});
		mContent.setEditable(false);
		// INSERT mode gives a parent path and a child index for each drop, which importData reads.
		mImpl.setDropMode(DropMode.INSERT);
		mImpl.setTransferHandler(new OutlineTransferHandler());
		mImpl.enableDragDrop(true);
		mImpl.addTreeSelectionListener(e -> {
			// Commits any in-place edit before the new selection's size is shown.
			endEditInPlace();
			showSize();
		});
		mImpl.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2)
					doCommand("edit_content_edit_inplace");
			}
		});
		// The menu bar must exist before addMenuBarListeners walks it, and these builders are the
		// only place mMainMenuBar and mStatusBarPanel get set before they are added below.
		buildMenuBar();
		buildToolBar();
		setupStatusBar();
		addMenuBarListeners(mMainMenuBar);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mImpl), mContentScroll);
		split.setDividerLocation(250);
		add(mTBPanelNorth, BorderLayout.NORTH);
		add(split, BorderLayout.CENTER);
		add(mStatusBarPanel, BorderLayout.SOUTH);
	}

	public DocType docType() {
		return DocType.OUTPUT_DOC;
	}

	/** Shows the document. */
	public void setCoreDocument(IOutputDocument coreViewer) {
		// documentLoaded then refreshes, which builds the ViewerDocument again from the same core
		// document.
		mDocument = new ViewerDocument(coreViewer);
		documentLoaded();
	}

	/** Returns the document as the viewer shows it, or null. */
	public ViewerDocument getDocument() {
		return mDocument;
	}

	public IOutputDocument getCoreDocument() {
		return mDocument == null ? null : mDocument.getCoreDocument();
	}

	/** Called once the document is set: shows its items. */
	protected void documentLoaded() {
		refresh();
	}

	/** Shows the document's items again in the outline and the content, keeping the selection. */
	public void refresh() {
		// Captured before the model is replaced, because refresh makes new ViewerItem objects; the
		// old selection is restored by comparing DOM elements with ==.
		List<ViewerItem> selected = getSelectedItems();
		mDocument = new ViewerDocument(mDocument.getCoreDocument());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(mDocument.getCoreDocument().getDocName());
		// Cleared so that items of the previous ViewerDocument never remain as keys.
		mPaths.clear();
		addNodes(root, mDocument.getItems());
		mImpl.setModel(new DefaultTreeModel(root));
		// getRowCount grows as rows expand, so the loop also reaches nested headings and ends with
		// the whole outline expanded.
		for (int row = 0; row < mImpl.getRowCount(); row++)
			mImpl.expandRow(row);
		mContent.setText(mDocument.toHtml());
		select(item -> selected.stream().anyMatch(old -> old.getElement() == item.getElement()));
	}

	/**
	 * Walks the items in preorder, storing each item's TreePath before visiting its children.
	 */
	private void addNodes(DefaultMutableTreeNode parent, List<ViewerItem> items) {
		for (ViewerItem item : items) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
			parent.add(node);
			mPaths.put(item, new TreePath(node.getPath()));
			addNodes(node, item.getChildren());
		}
	}

	/** Returns every item, headings' items included, in outline order. */
	public List<ViewerItem> getAllItems() {
		// Returns a copy, so callers can removeIf on it without touching mPaths.
		return new ArrayList<ViewerItem>(mPaths.keySet());
	}

	/** Returns the items selected in the outline, in outline order. */
	public List<ViewerItem> getSelectedItems() {
		List<ViewerItem> items = getAllItems();
		items.removeIf(item -> !mImpl.isPathSelected(mPaths.get(item)));
		return items;
	}

	/** Selects the items that the test accepts; returns how many. */
	public int select(Predicate<ViewerItem> test) {
		// setSelectionPaths replaces the whole selection, so a test that accepts nothing clears
		// it.
		List<TreePath> paths = new ArrayList<TreePath>();
		for (ViewerItem item : getAllItems())
			if (test.test(item))
				paths.add(mPaths.get(item));
		mImpl.setSelectionPaths(paths.toArray(new TreePath[0]));
		return paths.size();
	}

	/** Runs a change of the document's items, undoably, then marks it modified and shows it again. */
	public void change(Runnable change) {
		// The deep copy is taken before the edit runs; clearing the redo stack drops redo history
		// that no longer follows from the current state. A core document must be set.
		mUndo.push((Element) getCoreDocument().getRoot().cloneNode(true));
		mRedo.clear();
		change.run();
		setModified(true);
		refresh();
	}

	private void restore(Deque<Element> from, Deque<Element> to) {
		// Does nothing with an empty stack, so undo and redo with no history are harmless.
		if (from.isEmpty())
			return;
		Element root = getCoreDocument().getRoot();
		// The live root goes onto the other stack, and the popped snapshot replaces it as the
		// document element. For example, after one change, undo moves the changed root to mRedo
		// and makes the snapshot live again.
		to.push(root);
		root.getOwnerDocument().replaceChild(from.pop(), root);
		setModified(true);
		refresh();
	}

	/** Moves the outline's items by drag and drop. */
	private class OutlineTransferHandler extends TransferHandler {

		/**
		 * Element of the first selected item when the drag began; only that one item is moved.
		 */
		private Element mDragged = null;

		@Override
		public int getSourceActions(JComponent c) {
			return MOVE;
		}

		@Override
		protected Transferable createTransferable(JComponent c) {
			List<ViewerItem> items = getSelectedItems();
			mDragged = items.isEmpty() ? null : items.get(0).getElement();
			return new StringSelection(items.isEmpty() ? "" : items.get(0).getLabel());
		}

		@Override
		public boolean canImport(TransferSupport support) {
			// Accepts only drops that follow a drag started by this handler.
			return support.isDrop() && mDragged != null;
		}

		@Override
		public boolean importData(TransferSupport support) {
			JTree.DropLocation drop = (JTree.DropLocation) support.getDropLocation();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) drop.getPath().getLastPathComponent();
			// A drop on the root node inserts into the document root; otherwise it inserts into
			// the target item's element.
			Element into = node.isRoot() ? getCoreDocument().getRoot() : ((ViewerItem) node.getUserObject()).getElement();
			// An index past the last child gives null, which makes insertBefore append at the end.
			Node next = drop.getChildIndex() < node.getChildCount()
					? ((ViewerItem) ((DefaultMutableTreeNode) node.getChildAt(drop.getChildIndex())).getUserObject()).getElement() : null;
			Element dragged = mDragged;
			// Refuses a drop onto the item itself, just before itself (no move), or into its own
			// descendant: CONTAINED_BY is set when the target lies inside the dragged element. For
			// example, heading A cannot be dropped into its child heading B.
			if (dragged == into || dragged == next || (dragged.compareDocumentPosition(into) & Node.DOCUMENT_POSITION_CONTAINED_BY) != 0)
				return false;
			// insertBefore detaches the element from its old parent, so this is a move, not a
			// copy.
			change(() -> into.insertBefore(dragged, next));
			return true;
		}
	}

	/** True when the item may be edited. */
	public boolean canEdit(ViewerItem vitem) {
		// Returns true for every item; doCommand asks it before opening either kind of editor.
		return true;
	}

	/** Marks the document modified or not. */
	public void setModified(boolean state) {
		// Requires a core document; it also updates the save action and the title.
		getCoreDocument().setModifiedFlag(state);
		updateToolbarEnableStatus();
		updateTitleBar();
	}

	/** Shows the document's name and state in the title. */
	public void updateTitleBar() {
	}

	public void updateToolbarEnableStatus() {
		// Saving is enabled only while a document is set and modified.
		ActionCatalog.getActionCatalog().getAction("file_save").setEnabled(
				getCoreDocument() != null && getCoreDocument().getModifiedFlag());
	}

	public boolean saveModified() {
		IOutputDocument doc = getCoreDocument();
		// Returns true, meaning go on, when there is nothing to save or prompting is off.
		if (doc == null || !doc.getModifiedFlag() || !doc.getPromptToSaveFlag())
			return true;
		int answer = JOptionPane.showConfirmDialog(this, ResUtil.getString("IDS_SAVE_CHANGES") + doc.getDocName() + "?",
				getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
		// No discards the changes; Yes continues only if the save succeeds; Cancel or closing the
		// dialog stops the caller.
		return answer == JOptionPane.NO_OPTION || (answer == JOptionPane.YES_OPTION && save(false));
	}

	/** Writes the document to its file, asking for one for a new document or when saveAs is set. */
	public boolean save(boolean saveAs) {
		String path = getCoreDocument().getPath();
		if (saveAs || path == null) {
			// A null path opens the chooser in its default directory.
			JFileChooser chooser = new JFileChooser(path);
			chooser.setFileFilter(DocUtil.getOutputFilter());
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return false;
			path = chooser.getSelectedFile().getPath();
			// The suffix check is case-sensitive: "report" becomes "report.spv", and "x.SPV"
			// becomes "x.SPV.spv".
			path = path.endsWith(".spv") ? path : path + ".spv";
		}
		try {
			OutputManager.getOutputManager().saveDocument(getCoreDocument(), path);
		} catch (Exception e) {
			// On failure the document stays modified and the caller gets false.
			ErrorDispatcher.getErrorDispatcher().dispatchError(path + ": " + e.getMessage(), "Cannot save " + path + ": " + e);
			return false;
		}
		setModified(false);
		return true;
	}

	public void saveFrameSize() {
	}

	public void performClose() {
		// Stops the close when the user cancels the save prompt.
		if (!saveModified())
			return;
		if (getCoreDocument() != null)
			OutputManager.getOutputManager().closeDocument(getCoreDocument());
		// The frame leaves the manager before it is disposed.
		SpssFrameMgr.getSpssFrameMgr().removeFrame(this);
		dispose();
	}

	public void doCommand(String command) {
		// Commits in-place text first, so the selection and DOM read below include it.
		endEditInPlace();
		// Selection in outline order, so first is the topmost selected item.
		List<ViewerItem> selected = getSelectedItems();
		ViewerItem first = selected.isEmpty() ? null : selected.get(0);
		Element root = getCoreDocument().getRoot();
		Preferences prefs = PrefsMgr.getPrefsMgr().getUIUserPrefs();
		// The command's resource text titles the dialogs and prefixes error messages.
		String label = ResUtil.getString(command);
		// Any exception, including I/O and printing failures, is reported through the catch below
		// under this label.
		try {
			switch (command) {
				case "file_open_smartreader":
				case "file_per_connect":
				case "insert_text_file":
				case "insert_image_file":
					JFileChooser chooser = new JFileChooser(getCoreDocument().getPath());
					// The two file commands filter to .spv documents, and file_per_connect picks a
					// directory.
					if (command.startsWith("file"))
						chooser.setFileFilter(DocUtil.getOutputFilter());
					chooser.setFileSelectionMode(command.equals("file_per_connect") ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
					if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
						break;
					String chosen = chooser.getSelectedFile().getPath();
					// The chosen directory becomes the repository that file_per_publish copies
					// into. An inserted text file becomes one text item; an image file becomes an
					// image item holding the path.
					if (command.equals("file_per_connect"))
						prefs.put("per_repository", chosen);
					else if (command.startsWith("file"))
						SpssMgr.getSpssMgr().openOutputDocument(chosen);
					else if (command.equals("insert_text_file"))
						insertAfterSelection(List.of(newItem("text", Files.readString(Paths.get(chosen)))));
					else
						insertAfterSelection(List.of(newItem("image", chosen)));
					break;
				case "insert_new_heading":
				case "insert_new_title":
				case "insert_new_page_title":
				case "insert_new_text":
					String text = JOptionPane.showInputDialog(this, label);
					// The kind comes from the command name: insert_new_page_title becomes
					// "page_title", then "pagetitle". Empty or cancelled input inserts nothing.
					if (text != null && !text.isEmpty())
						insertAfterSelection(List.of(newItem(command.replace("insert_new_", "").replace("_", ""), text)));
					break;
				case "view_expand":
					mImpl.expandPath(mPaths.get(first));
					break;
				case "view_collapse":
					mImpl.collapsePath(mPaths.get(first));
					break;
				case "view_status_bar":
					mStatusBarPanel.setVisible(!mStatusBarPanel.isVisible());
					break;
				case "view_outline_size_small":
				case "view_outline_size_medium":
				case "view_outline_size_large":
					// Sizes are 10, 13 and 17 points; deriveFont(float) keeps the family and
					// style.
					mImpl.setFont(mImpl.getFont().deriveFont(command.endsWith("small") ? 10f : command.endsWith("medium") ? 13f : 17f));
					break;
				case "view_outline_font":
					String family = JOptionPane.showInputDialog(this, label, mImpl.getFont().getFamily());
					if (family != null)
						mImpl.setFont(new Font(family, Font.PLAIN, mImpl.getFont().getSize()));
					break;
				case "file_save":
				case "file_save_as":
					save(command.equals("file_save_as"));
					break;
				case "file_per_publish":
					String path = getCoreDocument().getPath();
					// Beeps until the document has a file and a repository is set. The file on
					// disk is copied, so unsaved changes are not published.
					if (path == null || prefs.get("per_repository", null) == null)
						Toolkit.getDefaultToolkit().beep();
					else
						Files.copy(Paths.get(path), Paths.get(prefs.get("per_repository", null), new File(path).getName()),
								StandardCopyOption.REPLACE_EXISTING);
					break;
				case "file_page_attributes":
					JTextField header = new JTextField(pagePart("header", null));
					JTextField footer = new JTextField(pagePart("footer", null));
					// Both fields are prefilled, and OK applies header and footer as one undoable
					// change, creating either element if it is missing.
					if (JOptionPane.showConfirmDialog(this, new Object[] { ResUtil.getString("IDS_HEADER"), header,
							ResUtil.getString("IDS_FOOTER"), footer }, label, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
						change(() -> {
							pagePart("header", header.getText());
							pagePart("footer", footer.getText());
						});
					break;
				case "file_page_setup":
					// A cancelled dialog returns the format it was given.
					mPageFormat = PrinterJob.getPrinterJob().pageDialog(getPageFormat());
					break;
				case "file_print_preview":
					JPanel pages = new JPanel(new GridLayout(0, 1, 0, 8));
					PageFormat format = getPageFormat();
					Printable printable = getPrintable(format);
					for (int page = 0;; page++) {
						// TYPE_INT_RGB starts black, hence the white fill. Rendering stops at the
						// first page index the printable refuses, and that image is dropped.
						BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
						Graphics2D g = image.createGraphics();
						g.setColor(Color.WHITE);
						g.fillRect(0, 0, image.getWidth(), image.getHeight());
						if (printable.print(g, format, page) != Printable.PAGE_EXISTS)
							break;
						pages.add(new JLabel(new ImageIcon(image)));
					}
					JFrame preview = new JFrame(label + " - " + getTitle());
					preview.add(new JScrollPane(pages));
					preview.setSize(700, 800);
					preview.setVisible(true);
					break;
				case "file_print":
					PrinterJob job = PrinterJob.getPrinterJob();
					// The printable is laid out for the current page format; nothing prints if the
					// dialog is cancelled.
					job.setPrintable(getPrintable(getPageFormat()), getPageFormat());
					if (job.printDialog())
						job.print();
					break;
				case "file_exit":
					AppMgr.getAppMgr().closeSessionData(false);
					break;
				case "edit_undo":
					restore(mUndo, mRedo);
					break;
				case "edit_redo":
					restore(mRedo, mUndo);
					break;
				case "edit_cut":
				case "edit_copy":
				case "edit_copy_special":
					StringBuilder html = new StringBuilder();
					selected.forEach(item -> item.appendHtml(html));
					// Only choosing "HTML" (index 1) copies markup; "Text" or closing the dialog
					// copies the items' texts joined by newlines.
					boolean asHtml = command.equals("edit_copy_special") && JOptionPane.showOptionDialog(this, label, label,
							JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] { "Text", "HTML" }, null) == 1;
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(asHtml ? html.toString()
							: String.join("\n", selected.stream().map(ViewerItem::getText).toList())), null);
					// A cut falls through to edit_delete after copying.
					if (!command.equals("edit_cut"))
						break;
					// a cut deletes what it copied
				case "edit_delete":
					// Every selected element is removed in one undoable change; first is non-null
					// whenever the selection is non-empty.
					if (first != null)
						change(() -> selected.forEach(item -> item.getElement().getParentNode().removeChild(item.getElement())));
					break;
				case "edit_copy_objects":
					// Keeps detached deep copies without touching the system clipboard.
					mCopied = selected.stream().map(item -> item.getElement().cloneNode(true)).toList();
					break;
				case "edit_paste_after":
					// Each paste imports fresh copies into this document, so pasting twice inserts
					// two independent sets; an empty list inserts nothing.
					insertAfterSelection(mCopied.stream().map(node -> (Element) root.getOwnerDocument().importNode(node, true)).toList());
					break;
				case "edit_paste_special":
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					// Only text on the system clipboard is pasted, as a new text item.
					if (clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor))
						insertAfterSelection(List.of(newItem("text", clipboard.getData(DataFlavor.stringFlavor).toString())));
					break;
				case "edit_find":
					mFindText = JOptionPane.showInputDialog(this, label);
					// Clearing the selection makes findNext search from the first item; a
					// cancelled prompt leaves mFindText null, so findNext only beeps.
					mImpl.clearSelection();
					findNext();
					break;
				case "edit_find_next":
					findNext();
					break;
				case "edit_replace":
					String find = JOptionPane.showInputDialog(this, ResUtil.getString("edit_find"));
					// A cancelled or empty find skips the second prompt, and a null replacement
					// empties the list below, so nothing changes.
					String with = find == null || find.isEmpty() ? null : JOptionPane.showInputDialog(this, label);
					List<ViewerItem> found = getAllItems();
					// Unlike findNext, the match and the replacement are case-sensitive, and every
					// matching item is changed in one undoable step.
					found.removeIf(item -> with == null || !item.hasText() || !item.getText().contains(find));
					if (!found.isEmpty())
						change(() -> found.forEach(item -> item.setText(item.getText().replace(find, with))));
					break;
				case "edit_outline_promote":
					Node heading = first == null ? null : first.getElement().getParentNode();
					// Moves the first selected item out of its heading to just after it. For
					// example, root > H > [a, b] becomes root > [H > [b], a]. Top-level items stay
					// where they are.
					if (heading != null && heading != root)
						change(() -> heading.getParentNode().insertBefore(first.getElement(), heading.getNextSibling()));
					break;
				case "edit_outline_demote":
					Node before = first == null ? null : first.getElement().getPreviousSibling();
					// Skips text nodes such as whitespace to reach the nearest previous element
					// sibling.
					while (before != null && !(before instanceof Element))
						before = before.getPreviousSibling();
					final Node into = before;
					// The item becomes the last child of that heading; nothing happens if the
					// previous element is not a heading.
					if (into != null && into.getNodeName().equals("heading"))
						change(() -> into.appendChild(first.getElement()));
					break;
				case "edit_content_edit_inplace":
				case "edit_content_open_separate":
					// Beeps when nothing is selected, the first item has no text, or canEdit
					// refuses it.
					if (first == null || !first.hasText() || !canEdit(first)) {
						Toolkit.getDefaultToolkit().beep();
					} else if (command.equals("edit_content_edit_inplace")) {
						editInPlace(first);
					} else {
						// The separate editor changes the document only on OK, as one undoable
						// change.
						JTextArea area = new JTextArea(first.getText(), 12, 50);
						if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), first.getLabel(),
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
							change(() -> first.setText(area.getText()));
					}
					break;
				case "edit_smartreader_options":
					options(label);
					break;
				case "help_topics":
					// Help is loaded from the classpath resource help/index.html.
					StatsHelp.getStatsHelp().showHelp(getClass().getClassLoader().getResource("help/index.html"));
					break;
				case "help_about_smartreader":
					JOptionPane.showMessageDialog(this, VersionInfo.getProductName() + " " + VersionInfo.getVersion(), label,
							JOptionPane.INFORMATION_MESSAGE);
					break;
				case "edit_select_all":
					select(item -> true);
					break;
				case "edit_select_last_output":
					List<ViewerItem> top = new ArrayList<ViewerItem>(mDocument.getItems());
					// Only top-level headings count, and the last one is chosen.
					top.removeIf(item -> !item.getKind().equals("heading"));
					Element last = top.isEmpty() ? null : top.get(top.size() - 1).getElement();
					// CONTAINED_BY selects the heading's descendants but not the heading itself;
					// with no top-level heading the selection is cleared.
					select(item -> last != null && (last.compareDocumentPosition(item.getElement()) & Node.DOCUMENT_POSITION_CONTAINED_BY) != 0);
					break;
				default:
					String kinds = SELECT_KINDS.get(command);
					// Commands in neither map do nothing: "".split("=") gives one element, not
					// two.
					String[] attribute = ATTRIBUTES.getOrDefault(command, "").split("=");
					if (kinds != null)
						select(item -> item.getKind().matches(kinds));
					else if (first != null && attribute.length == 2)
						change(() -> selected.forEach(item -> item.getElement().setAttribute(attribute[0], attribute[1])));
			}
		} catch (Exception e) {
			ErrorDispatcher.getErrorDispatcher().dispatchError(label + ": " + e.getMessage(), label + " failed: " + e);
		}
	}

	/** Selects the next item whose label or text holds the text to find; beeps when none does. */
	private void findNext() {
		List<ViewerItem> all = getAllItems();
		List<ViewerItem> selected = getSelectedItems();
		String find = mFindText == null ? "" : mFindText.toLowerCase();
		// Starts after the first selected item, or at the top when nothing is selected. It does
		// not wrap around: with items A, B, C, B selected and the match only in A, it beeps. An
		// empty search text also beeps.
		for (int i = selected.isEmpty() ? 0 : all.indexOf(selected.get(0)) + 1; !find.isEmpty() && i < all.size(); i++) {
			ViewerItem item = all.get(i);
			// The match ignores case and covers both label and text.
			if ((item.getLabel() + "\n" + item.getText()).toLowerCase().contains(find)) {
				select(candidate -> candidate == item);
				return;
			}
		}
		Toolkit.getDefaultToolkit().beep();
	}

	/** Returns a new item of the kind with the text (a heading's label, an image's path). */
	public Element newItem(String kind, String text) {
		// The element is created in the document but not inserted.
		Element item = getCoreDocument().getRoot().getOwnerDocument().createElement(kind);
		// A heading stores the text as its label attribute and an image as its src attribute; any
		// other kind holds it as content. For example, ("title", "Results") gives a title element
		// containing Results.
		if (kind.matches("heading|image"))
			item.setAttribute(kind.equals("image") ? "src" : "label", text);
		else
			item.setTextContent(text);
		return item;
	}

	/** Inserts the items, in order, after the last selected item (at the end without one) and selects them. */
	public void insertAfterSelection(List<Element> items) {
		// Returns early so that an empty insert leaves no undo entry.
		if (items.isEmpty())
			return;
		List<ViewerItem> selected = getSelectedItems();
		Element last = selected.isEmpty() ? null : selected.get(selected.size() - 1).getElement();
		Node parent = last == null ? getCoreDocument().getRoot() : last.getParentNode();
		// next is fixed before inserting, so a list [a, b] lands as a, b; with no selection the
		// items are appended to the root.
		Node next = last == null ? null : last.getNextSibling();
		change(() -> items.forEach(item -> parent.insertBefore(item, next)));
		// Runs after change has refreshed, matching the new ViewerItems by their inserted
		// elements.
		select(item -> items.contains(item.getElement()));
	}

	/** Returns the text of the page header or footer; a non-null value sets it first. */
	private String pagePart(String tag, String value) {
		Element root = getCoreDocument().getRoot();
		// Searches all descendants and uses the first match. OutputFactory skips header and footer
		// elements, so they never appear as items.
		NodeList parts = root.getElementsByTagName(tag);
		Element part = parts.getLength() > 0 ? (Element) parts.item(0) : null;
		// A missing part is created as the root's first child only when a value is being set;
		// reading a missing part returns "" and creates nothing.
		if (value != null && part == null)
			part = (Element) root.insertBefore(root.getOwnerDocument().createElement(tag), root.getFirstChild());
		if (value != null)
			part.setTextContent(value);
		return part == null ? "" : part.getTextContent();
	}

	/** Shows the selected item's size in the status bar: a table's rows x columns, a text's lines. */
	private void showSize() {
		ViewerItem item = getSelectedItems().stream().findFirst().orElse(null);
		String[] lines = item == null || !item.hasText() ? null : item.getText().split("\n");
		// For a table, rows are lines and columns are tab-separated cells of the first line, so
		// "a\tb\tc\n1\t2\t3" shows "2 x 3". The -1 limit keeps trailing empty cells: "a\t" counts
		// 2 columns.
		mStatusBarPanel.getPane(StatusBar.StatusPane.objectSizePane).setText(lines == null ? " "
				: item.isTable() ? lines.length + " x " + lines[0].split("\t", -1).length : String.valueOf(lines.length));
	}

	/** Returns the page format of preview and print. */
	public PageFormat getPageFormat() {
		if (mPageFormat == null)
			mPageFormat = PrinterJob.getPrinterJob().defaultPage();
		return mPageFormat;
	}

	/** Returns the pages of the visible items, with header and footer; a page break starts a new page. */
	public Printable getPrintable(PageFormat format) {
		int width = (int) format.getImageableWidth();
		int body = (int) format.getImageableHeight() - 2 * PAGE_LINE;
		List<JEditorPane> panes = new ArrayList<JEditorPane>();
		List<Integer> tops = new ArrayList<Integer>();
		// Each part between ViewerItem.PAGE_BREAK markers is laid out in its own pane, so a break
		// always starts a new page.
		for (String part : mDocument.toHtml().split(ViewerItem.PAGE_BREAK)) {
			JEditorPane pane = new JEditorPane("text/html", part);
			// The pane is first sized with an unbounded height, so its preferred height reflects
			// wrapping at the page width.
			pane.setSize(width, Short.MAX_VALUE);
			int height = pane.getPreferredSize().height;
			pane.setSize(width, height);
			// One page per body-height slice, and always at least one. A height of 1500 with a
			// body of 612 gives slices at 0, 612 and 1224.
			for (int top = 0; top == 0 || top < height; top += body) {
				panes.add(pane);
				tops.add(top);
			}
		}
		// Header and footer are read once, when the printable is built.
		String header = pagePart("header", null);
		String footer = pagePart("footer", null);
		return (graphics, pageFormat, page) -> {
			if (page >= panes.size())
				return Printable.NO_SUCH_PAGE;
			// Works on a copy, so the translations and clip do not leak into the caller's
			// graphics.
			Graphics2D g = (Graphics2D) graphics.create();
			g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
			g.setColor(Color.BLACK);
			g.drawString(header, 0, PAGE_LINE - 4);
			// Baselines sit 4 units above the bottom of the header band and of the footer band,
			// which follows the body.
			g.drawString(footer, 0, body + 2 * PAGE_LINE - 4);
			// Clipping to the body band hides the neighbouring slices of the same pane.
			g.clipRect(0, PAGE_LINE, width, body);
			// Shifts the pane so this slice's top lands at the top of the body band.
			g.translate(0, PAGE_LINE - tops.get(page));
			panes.get(page).print(g);
			return Printable.PAGE_EXISTS;
		};
	}

	private void editInPlace(ViewerItem item) {
		mEdited = item;
		mInPlace = new JTextArea(item.getText());
		mContentScroll.setViewportView(mInPlace);
		JMenuBar editBar = new JMenuBar();
		// Edit menu items are cached under their commands in the same cache as the main menus.
		loadMenuBarPreferences("doc_types/output/menus_edit", editBar, getMenuTreeCache());
		// The main bar must already hold a menu, and the edit prefs must give at least one; that
		// first menu moves from editBar into the main bar.
		mMainMenuBar.remove(0);
		mMainMenuBar.add(editBar.getMenu(0), 0);
		mMainMenuBar.revalidate();
		mInPlace.requestFocusInWindow();
	}

	/** Ends editing in place: the text goes into the document and the menus are restored. */
	public void endEditInPlace() {
		// Returns at once when not editing, so doCommand and the selection listener can always
		// call it.
		if (mInPlace == null)
			return;
		String text = mInPlace.getText();
		ViewerItem item = mEdited;
		// Cleared before change runs: the refresh inside it reselects items, which fires the
		// selection listener and calls this method again, and that call must return at once.
		mInPlace = null;
		mContentScroll.setViewportView(mContent);
		// Rebuilding the menu bar restores the first menu that editInPlace replaced.
		buildMenuBar();
		addMenuBarListeners(mMainMenuBar);
		// Only a real text change leaves an undo entry.
		if (!text.equals(item.getText()))
			change(() -> item.setText(text));
	}

	private void options(String title) {
		JCheckBox large = new JCheckBox(ResUtil.getString("IDS_LARGE_BUTTONS"), ToolbarsUtil.getShowLargeButtons());
		JCheckBox tips = new JCheckBox(ResUtil.getString("IDS_TOOLTIPS"), ToolbarsUtil.getShowToolTips());
		JComboBox<String> language = new JComboBox<String>();
		// Each language is shown in its own language, in the order of LANGUAGES.
		for (Locale locale : LANGUAGES)
			language.addItem(locale.getDisplayLanguage(locale));
		language.setSelectedItem(ComponentState.getILangLocale().getDisplayLanguage(ComponentState.getILangLocale()));
		if (JOptionPane.showConfirmDialog(this, new Object[] { large, tips, ResUtil.getString("IDS_LANGUAGE"), language },
				title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return;
		ToolbarsUtil.setShowOptions(large.isSelected(), tips.isSelected());
		// Math.max guards against a selected index of -1 by falling back to the first language.
		Locale locale = LANGUAGES[Math.max(0, language.getSelectedIndex())];
		// Only the language codes are compared; on a change the menus are rebuilt in the new
		// language.
		if (!locale.getLanguage().equals(ComponentState.getILangLocale().getLanguage())) {
			ComponentState.setILangLocale(locale);
			SpssMgr.getSpssMgr().notifyILangChange(locale);
			buildMenuBar();
			addMenuBarListeners(mMainMenuBar);
		}
		// The size is kept across the toolbar rebuild, which runs whether or not any option
		// changed.
		Dimension size = getSize();
		mTBPanelNorth.removeAll();
		buildToolBar();
		setSize(size);
		validate();
	}

	/** Builds the menu bar from the menu prefs. */
	protected void buildMenuBar() {
	}

	/** Builds the toolbars. */
	protected void buildToolBar() {
	}

	/** Makes the status bar. */
	protected void setupStatusBar() {
	}

	/** Returns the cache of the menu items. */
	public MenuItemCache getMenuTreeCache() {
		return mMenuTreeCache;
	}

	/**
	 * Builds the menus of the user prefs node of the path: a
	 * child node "N;name" is a submenu, a key "N" an item naming a command,
	 * both ordered by N.
	 */
	public void loadMenuBarPreferences(String path, JMenuBar menuBar, MenuItemCache cache) {
		try {
			// Preferences.node creates a missing node, which then yields an empty menu; a store
			// failure is printed, leaving the menu as far as it was built.
			loadMenu(menuBar, PrefsMgr.getPrefsMgr().getUIUserPrefs().node(path), cache);
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	private void loadMenu(JComponent menu, Preferences node, MenuItemCache cache) throws BackingStoreException {
		// A TreeMap on integers orders entries numerically, so "10" comes after "9". Keys and
		// child names share one number space, and a child added later replaces a key with the same
		// number. A key that is not a number throws NumberFormatException.
		TreeMap<Integer, Object> entries = new TreeMap<Integer, Object>();
		for (String key : node.keys())
			entries.put(Integer.valueOf(key.trim()), node.get(key, ""));
		for (String name : node.childrenNames())
			entries.put(Integer.valueOf(name.split(";")[0].trim()), node.node(name));
		for (Object entry : entries.values()) {
			if (entry instanceof Preferences) {
				Preferences child = (Preferences) entry;
				// "3;file_MRUF" gives the name file_MRUF; a name without ';' is used whole,
				// because indexOf returns -1.
				String name = child.name().substring(child.name().indexOf(';') + 1);
				JMenu submenu = new JMenu(ResUtil.getString(name));
				submenu.setName(name);
				// These two submenus are filled each time they open, instead of from prefs.
				if (name.matches("file_MRUF|view_toolbar"))
					submenu.addMenuListener(new SubmenuListener());
				loadMenu(submenu, child, cache);
				menu.add(submenu);
			} else if ("separator".equals(entry)) {
				((JMenu) menu).addSeparator();
			} else {
				// The value names the command; a later item for the same command replaces the
				// earlier cache entry.
				JMenuItem item = new JMenuItem(ActionCatalog.getActionCatalog().getAction((String) entry));
				cache.addMenuItem((String) entry, item);
				menu.add(item);
			}
		}
	}

	/** Lists the recent files (to open) or the toolbars (to show or hide) each time their submenu opens. */
	private class SubmenuListener implements MenuListener {

		public void menuSelected(MenuEvent e) {
			JMenu menu = (JMenu) e.getSource();
			// Rebuilt on every opening, so the list always shows current state.
			menu.removeAll();
			if (menu.getName().equals("view_toolbar")) {
				// Needs the toolbar cache to be set before this submenu opens.
				for (ToolbarObject toolbar : getToolbarPrefCache()) {
					JCheckBoxMenuItem item = new JCheckBoxMenuItem(toolbar.getName(), toolbar.isVisible());
					item.addActionListener(a -> showToolbar(toolbar, item.isSelected()));
					menu.add(item);
				}
				return;
			}
			List<String> paths = MRUMgr.getMRUMgr().getOutputDocumentPaths();
			for (int i = 0; i < paths.size(); i++) {
				final String path = paths.get(i);
				// Entries are numbered from 1, for example "1 " followed by the path.
				menu.add(new JMenuItem((i + 1) + " " + path)).addActionListener(a -> SpssMgr.getSpssMgr().openOutputDocument(path));
			}
		}

		public void menuDeselected(MenuEvent e) {}

		public void menuCanceled(MenuEvent e) {}
	}

	/** Shows or hides the toolbar, and saves the toolbars. */
	private void showToolbar(ToolbarObject toolbar, boolean visible) {
		toolbar.setVisible(visible);
		// Clearing first makes the saved toolbars match the cached list exactly.
		ToolbarsUtil.saveToolbarToPrefs(getToolbarPrefCache(), true, true);
		// Bars are matched to the toolbar by component name.
		for (Component bar : mTBPanelNorth.getComponents())
			if (toolbar.getName().equals(bar.getName()))
				bar.setVisible(visible);
		mTBPanelNorth.revalidate();
	}

	/** Copies the installer's items of the menu of the path into the user's node. */
	public void copyMenuItemFromInstaller(Preferences system, Preferences user, String path) throws BackingStoreException {
		// Does nothing without system prefs or that node; only keys are copied, not child nodes,
		// and same-named user keys are overwritten.
		if (system == null || !system.nodeExists(path))
			return;
		Preferences installed = system.node(path);
		for (String key : installed.keys())
			user.put(key, installed.get(key, ""));
	}

	/** Stops showing the menu items' descriptions in the status bar. */
	public void removeMenuBarListeners(JMenuBar menuBar) {
		listenToMenus(menuBar, false);
	}

	/** Shows the description of the menu item under the mouse in the status bar. */
	public void addMenuBarListeners(JMenuBar menuBar) {
		listenToMenus(menuBar, true);
	}

	private void listenToMenus(JComponent menu, boolean add) {
		// A JMenu keeps its items in its popup, hence getMenuComponents instead of getComponents.
		Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component item : items) {
			if (!(item instanceof JMenuItem))
				continue;
			((JMenuItem) item).removeChangeListener(mMenuHelpListener);
			if (add)
				((JMenuItem) item).addChangeListener(mMenuHelpListener);
			// A JMenu is a JMenuItem, so this recursion reaches submenus at any depth.
			listenToMenus((JMenuItem) item, add);
		}
	}
}
