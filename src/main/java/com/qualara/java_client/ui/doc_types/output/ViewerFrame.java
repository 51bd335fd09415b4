package com.qualara.java_client.ui.doc_types.output;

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
import com.qualara.java_client.ui.doc_types.SpssFrame;
import com.qualara.java_client.ui.doc_types.StatusBar;
import com.qualara.java_client.ui.doc_types.doc_util.DocUtil;
import com.qualara.java_client.ui.doc_types.doc_util.MenuCache;
import com.qualara.java_client.ui.doc_types.doc_util.MenuItemCache;
import com.qualara.java_client.ui.resources.ResUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The viewer window of an output document: the outline of its items on
 * the left, the visible items as HTML on the right, toolbars north and
 * the status bar south (GAPS.md D6).
 */
@SuppressWarnings("serial")
public class ViewerFrame extends SpssFrame {

	/** The outline of the items. */
	public static class OutlineTree extends JTree {

		public OutlineTree() {
			super(new DefaultMutableTreeNode());
		}

		/** Turns moving items by drag and drop on or off. */
		public void enableDragDrop(boolean enable) {
			setDragEnabled(enable);
		}
	}

	protected JMenuBar mMainMenuBar = null;
	protected String mRootMenuPrefPath = "doc_types/output/menus";
	protected JPanel mTBPanelNorth = new JPanel();
	protected StatusBar mStatusBarPanel = null;
	protected OutlineTree mImpl = new OutlineTree();
	protected JEditorPane mContent = new JEditorPane("text/html", "");
	private final MenuCache mMenuTreeCache = new MenuCache();
	private ViewerDocument mDocument = null;

	private final ChangeListener mMenuHelpListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			JMenuItem item = (JMenuItem) e.getSource();
			if (item.isArmed() && mStatusBarPanel != null) {
				Action action = item.getAction();
				Object help = action == null ? null : action.getValue(Action.SHORT_DESCRIPTION);
				mStatusBarPanel.getPane(StatusBar.StatusPane.helpPane).setText(help != null ? help.toString() : item.getText());
			}
		}
	};

	public ViewerFrame() throws HeadlessException {
		super();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				performClose();
			}
		});
		mContent.setEditable(false);
		mImpl.setDropMode(DropMode.ON_OR_INSERT);
		mImpl.setTransferHandler(new OutlineTransferHandler());
		mImpl.enableDragDrop(true);
		buildMenuBar();
		buildToolBar();
		setupStatusBar();
		addMenuBarListeners(mMainMenuBar);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(mImpl), new JScrollPane(mContent));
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

	/** Shows the document's items again in the outline and the content. */
	public void refresh() {
		mDocument = new ViewerDocument(mDocument.getCoreDocument());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(mDocument.getCoreDocument().getDocName());
		addNodes(root, mDocument.getItems());
		mImpl.setModel(new DefaultTreeModel(root));
		for (int row = 0; row < mImpl.getRowCount(); row++)
			mImpl.expandRow(row);
		mContent.setText(mDocument.toHtml());
	}

	private static void addNodes(DefaultMutableTreeNode parent, List<ViewerItem> items) {
		for (ViewerItem item : items) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
			addNodes(node, item.getChildren());
			parent.add(node);
		}
	}

	/** Returns the items selected in the outline, in outline order. */
	public List<ViewerItem> getSelectedItems() {
		List<ViewerItem> items = new ArrayList<ViewerItem>();
		int[] rows = mImpl.getSelectionRows() == null ? new int[0] : mImpl.getSelectionRows();
		Arrays.sort(rows);
		for (int row : rows) {
			Object item = ((DefaultMutableTreeNode) mImpl.getPathForRow(row).getLastPathComponent()).getUserObject();
			if (item instanceof ViewerItem)
				items.add((ViewerItem) item);
		}
		return items;
	}

	/** Runs a change of the document's items, then marks it modified and shows it again. */
	public void change(Runnable change) {
		change.run();
		setModified(true);
		refresh();
	}

	/** Moves the outline's items by drag and drop. */
	private class OutlineTransferHandler extends TransferHandler {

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
			return support.isDrop() && mDragged != null;
		}

		@Override
		public boolean importData(TransferSupport support) {
			JTree.DropLocation drop = (JTree.DropLocation) support.getDropLocation();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) drop.getPath().getLastPathComponent();
			Element root = getCoreDocument().getRoot();
			Element target = node.getUserObject() instanceof ViewerItem ? ((ViewerItem) node.getUserObject()).getElement() : root;
			Element parent = target;
			Node before = null;
			if (drop.getChildIndex() >= 0 && drop.getChildIndex() < node.getChildCount()) {
				before = ((ViewerItem) ((DefaultMutableTreeNode) node.getChildAt(drop.getChildIndex())).getUserObject()).getElement();
			} else if (drop.getChildIndex() < 0 && target != root && !target.getTagName().equals("heading")) {
				parent = (Element) target.getParentNode();
				before = target;
			}
			final Element dragged = mDragged;
			final Element into = parent;
			final Node next = before;
			if (dragged == into || dragged == next || (dragged.compareDocumentPosition(into) & Node.DOCUMENT_POSITION_CONTAINED_BY) != 0)
				return false;
			change(() -> into.insertBefore(dragged, next));
			return true;
		}
	}

	/** True when the item may be edited. */
	public boolean canEdit(ViewerItem vitem) {
		return true;
	}

	/** Marks the document modified or not. */
	public void setModified(boolean state) {
		getCoreDocument().setModifiedFlag(state);
		updateToolbarEnableStatus();
		updateTitleBar();
	}

	/** Shows the document's name and state in the title. */
	public void updateTitleBar() {
		setTitle(getCoreDocument() == null ? "" : getCoreDocument().getDocName());
	}

	public void updateToolbarEnableStatus() {
		ActionCatalog.getActionCatalog().getAction("file_save").setEnabled(
				getCoreDocument() != null && getCoreDocument().getModifiedFlag());
	}

	public boolean saveModified() {
		IOutputDocument doc = getCoreDocument();
		if (doc == null || !doc.getModifiedFlag() || !doc.getPromptToSaveFlag())
			return true;
		int answer = JOptionPane.showConfirmDialog(this, ResUtil.getString("IDS_SAVE_CHANGES") + doc.getDocName() + "?",
				getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
		return answer == JOptionPane.NO_OPTION || (answer == JOptionPane.YES_OPTION && save(false));
	}

	/** Writes the document to its file, asking for one for a new document or when saveAs is set. */
	public boolean save(boolean saveAs) {
		String path = getCoreDocument().getPath();
		if (saveAs || path == null) {
			JFileChooser chooser = new JFileChooser(path);
			chooser.setFileFilter(DocUtil.getOutputFilter());
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return false;
			path = chooser.getSelectedFile().getPath();
			path = path.endsWith(".spv") ? path : path + ".spv";
		}
		try {
			OutputManager.getOutputManager().saveDocument(getCoreDocument(), path);
		} catch (Exception e) {
			ErrorDispatcher.getErrorDispatcher().dispatchError(path + ": " + e.getMessage(), "Cannot save " + path + ": " + e);
			return false;
		}
		setModified(false);
		return true;
	}

	public void saveFrameSize() {
		Preferences prefs = PrefsMgr.getPrefsMgr().getUIUserPrefs().node("doc_types/output");
		prefs.putInt("frame_width", getWidth());
		prefs.putInt("frame_height", getHeight());
	}

	public void performClose() {
		if (!saveModified())
			return;
		if (getCoreDocument() != null)
			OutputManager.getOutputManager().closeDocument(getCoreDocument());
		SpssFrameMgr.getSpssFrameMgr().removeFrame(this);
		dispose();
	}

	public void doCommand(String command) {
		switch (command) {
			case "file_open_smartreader":
				JFileChooser chooser = new JFileChooser(getCoreDocument().getPath());
				chooser.setFileFilter(DocUtil.getOutputFilter());
				if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
					SpssMgr.getSpssMgr().openOutputDocument(chooser.getSelectedFile().getPath());
				break;
			case "file_save":
			case "file_save_as":
				save(command.equals("file_save_as"));
				break;
			case "file_exit":
				AppMgr.getAppMgr().closeSessionData(false);
				break;
			default:
				break;
		}
	}

	/** Builds the menu bar from the menu prefs. */
	protected void buildMenuBar() {
		mMainMenuBar = new JMenuBar();
		setJMenuBar(mMainMenuBar);
		loadMenuBarPreferences(mRootMenuPrefPath, mMainMenuBar, getMenuTreeCache());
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
	 * Builds the menus of the user prefs node of the path (GAPS.md D7): a
	 * child node "N;name" is a submenu, a key "N" an item naming a command,
	 * both ordered by N.
	 */
	public void loadMenuBarPreferences(String path, JMenuBar menuBar, MenuItemCache cache) {
		try {
			loadMenu(menuBar, PrefsMgr.getPrefsMgr().getUIUserPrefs().node(path), cache);
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}

	private void loadMenu(JComponent menu, Preferences node, MenuItemCache cache) throws BackingStoreException {
		TreeMap<Integer, Object> entries = new TreeMap<Integer, Object>();
		for (String key : node.keys())
			entries.put(Integer.valueOf(key.trim()), node.get(key, ""));
		for (String name : node.childrenNames())
			entries.put(Integer.valueOf(name.split(";")[0].trim()), node.node(name));
		for (Object entry : entries.values()) {
			if (entry instanceof Preferences) {
				Preferences child = (Preferences) entry;
				String name = child.name().substring(child.name().indexOf(';') + 1);
				JMenu submenu = new JMenu(ResUtil.getString(name));
				submenu.setName(name);
				if (name.equals("file_MRUF"))
					submenu.addMenuListener(new RecentFilesListener());
				loadMenu(submenu, child, cache);
				menu.add(submenu);
			} else if ("separator".equals(entry)) {
				((JMenu) menu).addSeparator();
			} else {
				JMenuItem item = new JMenuItem(ActionCatalog.getActionCatalog().getAction((String) entry));
				cache.addMenuItem((String) entry, item);
				menu.add(item);
			}
		}
	}

	/** Lists the recent files in their submenu each time it opens; choosing one opens it. */
	private static class RecentFilesListener implements MenuListener {

		public void menuSelected(MenuEvent e) {
			JMenu menu = (JMenu) e.getSource();
			menu.removeAll();
			List<String> paths = MRUMgr.getMRUMgr().getOutputDocumentPaths();
			for (int i = 0; i < paths.size(); i++) {
				final String path = paths.get(i);
				menu.add(new JMenuItem((i + 1) + " " + path)).addActionListener(a -> SpssMgr.getSpssMgr().openOutputDocument(path));
			}
		}

		public void menuDeselected(MenuEvent e) {}

		public void menuCanceled(MenuEvent e) {}
	}

	/** Copies the installer's items of the menu of the path into the user's node. */
	public void copyMenuItemFromInstaller(Preferences system, Preferences user, String path) throws BackingStoreException {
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
		Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
		for (Component item : items) {
			if (!(item instanceof JMenuItem))
				continue;
			((JMenuItem) item).removeChangeListener(mMenuHelpListener);
			if (add)
				((JMenuItem) item).addChangeListener(mMenuHelpListener);
			listenToMenus((JMenuItem) item, add);
		}
	}
}
