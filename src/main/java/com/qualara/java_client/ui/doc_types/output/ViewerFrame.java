package com.qualara.java_client.ui.doc_types.output;

import com.qualara.java_client.core.common.prefs.PrefsMgr;
import com.qualara.java_client.core.documents.AppMgr;
import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.output.IOutputDocument;
import com.qualara.java_client.core.documents.output.OutputManager;
import com.qualara.java_client.ui.SpssFrameMgr;
import com.qualara.java_client.ui.command.ActionCatalog;
import com.qualara.java_client.ui.doc_types.SpssFrame;
import com.qualara.java_client.ui.doc_types.StatusBar;
import com.qualara.java_client.ui.doc_types.doc_util.MenuCache;
import com.qualara.java_client.ui.doc_types.doc_util.MenuItemCache;
import com.qualara.java_client.ui.resources.ResUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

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
