package com.qualara.java_client.reader;

import com.qualara.java_client.core.common.VersionInfo;
import com.qualara.java_client.core.common.prefs.PrefsMgr;
import com.qualara.java_client.core.comp_util.OSCheck;
import com.qualara.java_client.core.documents.output.IOutputDocument;
import com.qualara.java_client.ui.SpssMgr;
import com.qualara.java_client.ui.controlbar.ToolbarsUtil;
import com.qualara.java_client.ui.doc_types.doc_util.MenuCache;
import com.qualara.java_client.ui.doc_types.doc_util.MenuItemCache;
import com.qualara.java_client.ui.doc_types.doc_util.ThinMenuBarBorder;
import com.qualara.java_client.ui.doc_types.output.LightTableViewerItem;
import com.qualara.java_client.ui.doc_types.output.ModelViewerItem;
import com.qualara.java_client.ui.doc_types.output.TableViewerItem;
import com.qualara.java_client.ui.doc_types.output.ViewerDocument;
import com.qualara.java_client.ui.doc_types.output.ViewerFrame;
import com.qualara.java_client.ui.doc_types.output.ViewerItem;
import com.qualara.java_client.ui.resources.ResUtil;
import com.qualara.shared.core_tools.system.OSInfo;

import java.awt.Color;
import java.awt.HeadlessException;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JMenuBar;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * The Frame as a View in the MVC pattern for the core.
 */
@SuppressWarnings("serial")
public class SmartReaderFrame extends ViewerFrame {

	/**
	 * While true, closing a frame does not end the application.
	 */
	private boolean	mInDocumentOpen					= false;

	public SmartReaderFrame() throws HeadlessException {
		super();
	}

	/**
	 * Not used; always returns null.
	 */
	public static ViewerFrame createViewerFrame(boolean doPlacement) throws HeadlessException	{
		return null;
	}

	/**
	 * Sets the document for the View
	 */
	@Override
	public void setCoreDocument(IOutputDocument coreViewer){
		super.setCoreDocument(coreViewer);
		// The core document refers back to this frame as its UI agent.
		coreViewer.setUIAgent(this);
	}

	/**
	 * Updates title of frame
	 */
	public void updateTitleBar () {
		StringBuffer title = new StringBuffer();
		if ( getDocument() != null ) {
			IOutputDocument outDocument = getCoreDocument();
			// A locked document never gets the "*" marker or the modified property, even when its
			// modified flag is set.
			if ( outDocument.getModifiedFlag() && ! outDocument.isLocked()) {
				// mark modifications with "*", except on Mac OS X unless the
				// Plastic XP look and feel is in use
				if ( OSCheck.getOSType() != OSInfo.OSType.MAC )
					title.append("*");
				else {
					// On Mac OS X the "*" is added only when the look and feel class name contains
					// SpssPlasticXPLookAndFeel.
					String laf = SpssMgr.getSpssMgr().getLookAndFeelManager().getLookAndFeel().getClass().getName();
					if (laf.contains("SpssPlasticXPLookAndFeel") ) {
						title.append("*");
					}
				}
				// The macOS look and feel reads this root-pane property to show the window as
				// unsaved; it is set on every platform.
				getRootPane().putClientProperty("Window.documentModified", Boolean.TRUE);	
			}
			else {
				getRootPane().putClientProperty("Window.documentModified", Boolean.FALSE);				
			}
			
			String docName = outDocument.getDocName();
			
			// An empty name adds nothing. For example, an unlocked, modified "report.spv" on
			// Windows gives "*report.spv - " followed by the product nickname.
			if ( docName.length() > 0 )
				title.append(docName);
			
			// indicate if the document is locked
			if ( outDocument.isLocked() ) {
				title.append(" ");
				title.append(ResUtil.getString("IDS_SMARTREADER_LOCKED_VIEWER"));
			}
		}
		// With no document the title is just " - " followed by the product nickname.
		title.append(" - ");
		title.append(VersionInfo.getProductNickName());
		
		setTitle(title.toString());
	}

	/**
	 * Determines if an item may be edited. If the document is locked,
	 * only some item types remain editable; otherwise the default applies.
	 */
	@Override
	public boolean canEdit(ViewerItem vitem) {
		ViewerDocument document = getDocument();
		// When the document is locked, editing is allowed only for the listed item types; the
		// superclass decides in every other case.
		if ( document != null  && document.getCoreDocument().isLocked() ) {
			// if the Doc is locked, only tables and models can be edited
			return ( vitem instanceof TableViewerItem ||
					 vitem instanceof LightTableViewerItem ||
					 vitem instanceof ModelViewerItem );
		}
		return super.canEdit(vitem);
	}

	/**
	 * A locked document is never marked as modified.
	 */
	@Override
	public void setModified(boolean state) {
		ViewerDocument document = getDocument();
		// Only setting the flag to true is blocked; clearing it always goes through.
		if ( state 
				&& document != null  
				&& document.getCoreDocument().isLocked() ) {
			return;
		}
		super.setModified(state);
	}

	/**
	 * Closes the frame and exits when no documents remain open.
	 */
	@Override
	public void performClose(){
		super.performClose();
		
		// Closes made during a document load never exit the application.
		if (!isInDocumentOpen()) {
			// If we are not in a document load, then this close was a user initiated close, and if there are no remaining open documents, exit.
			SmartReaderFrameMgr frameMgr = SmartReaderFrameMgr.getSmartReaderFrameMgr();
			if (frameMgr.getOpenDocuments().length == 0 )
			System.exit(0);
		}
	}

	/**
	 * True while a document is being opened, so that closing the frame
	 * does not exit the application.
	 */
	public boolean isInDocumentOpen() {
		return mInDocumentOpen;
	}

	/**
	 * Marks whether a document is currently being opened.
	 */
	public void setInDocumentOpen(boolean inDocumentOpen) {
		mInDocumentOpen = inDocumentOpen;
	}

	/**
	 * Handles building menus. Loads the shipped default presets; if the
	 * document is locked, uses the locked menus instead.
	 */
	protected void  buildMenuBar() {
		
		// Must be read before setJMenuBar below, because after that call a menu bar always exists.
		boolean bInitialLoad = getJMenuBar() == null;
		
		mMainMenuBar = new JMenuBar(); 
	       	 
		setJMenuBar (mMainMenuBar);	 
		
		UIDefaults uiDefaults = UIManager.getLookAndFeelDefaults();
		Color menuShadowColor = uiDefaults.getColor ("MenuBar.shadow");
		//Set the border color for the menu bar:
		ThinMenuBarBorder border = new ThinMenuBarBorder (menuShadowColor);
		mMainMenuBar.setBorder (border);

		// On the first build the document is not consulted, so unlocked menus are built;
		// documentLoaded swaps in the locked menus later.
		ViewerDocument document = bInitialLoad ? null : getDocument();
		
		boolean isLocked = document != null && document.getCoreDocument().isLocked();
		if ( isLocked ) {
			setLockedMenus();
			return;
		}
		
		try {

			// The tools map is loaded from system preferences only when the user node has no
			// "other_apps" entry yet.
			if ( ! PrefsMgr.getPrefsMgr().getUIUserPrefs().nodeExists("other_apps") ) {
				ToolbarsUtil.loadUserDefinedToolsMapFromSysPrefs();
			}
			
			// save the shipped default, just like we do for the classic UI
			saveMenuBarDefaultPreferences ();
			
			MenuItemCache defaultCache = getMenuTreeCache();
			// Cleared so the menus are rebuilt from the preferences just written rather than from
			// cached items.
			if ( defaultCache instanceof MenuCache )
				((MenuCache)  defaultCache).clear();
			
			loadMenuBarPreferences (mRootMenuPrefPath, mMainMenuBar,defaultCache );
			
			
		} catch (BackingStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes the shipped default (unlocked) menu definitions into the
	 * user preference nodes, replacing what was there.
	 */
	protected void saveMenuBarDefaultPreferences() throws BackingStoreException {
		
		Preferences  userPrefs = PrefsMgr.getPrefsMgr().getUIUserPrefs();
		// removeNode deletes the whole subtree and node() recreates it empty, so no stale menu
		// entries survive.
		userPrefs.node( mRootMenuPrefPath ).removeNode();
		Preferences  firstNode=userPrefs.node(mRootMenuPrefPath);
		
		Preferences defaultPrefs = PrefsMgr.getPrefsMgr().getUISystemPrefs();
		Preferences firstSystemNode  = null;
		// Without system preferences, firstSystemNode stays null and is passed as null to
		// copyMenuItemFromInstaller.
		if (defaultPrefs != null && defaultPrefs.nodeExists(mRootMenuPrefPath)) {
			firstSystemNode = defaultPrefs.node(mRootMenuPrefPath);
		}
		
		Preferences childNode;

		// Save the 'File' menu:
		boolean docLocked = false;
		
		childNode = firstNode.node("0;File");   //$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputFileMenuDefaultPreferences (childNode, docLocked);
		
		// Save the 'Edit' menu:
		childNode=firstNode.node("1;Edit");     //$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputEditDefaultPreferences (childNode, docLocked);

		// Save the 'View' (not Data) menu:
		childNode =  firstNode.node("2;View");	//$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputViewDefaultPreferences (childNode);
		
		// Save the 'Insert' menu:
		childNode = firstNode.node("3;Insert");    //$NON-NLS-1$
		SmartReaderMenuMgr.saveInsertDefaultPreferences(childNode);

		// Save the 'Format' menu:
		childNode = firstNode.node("4;Format");	//$NON-NLS-1$
		SmartReaderMenuMgr.saveFormatDefaultPreferences(childNode);

		//Save the 'Help' menu:
		childNode=firstNode.node("5;Help");     //$NON-NLS-1$

		// for SmartReader Help, need to conserve the Help menu
 		copyMenuItemFromInstaller (firstSystemNode, childNode, "5;Help"); //$NON-NLS-1$
 		SmartReaderMenuMgr.saveHelpDefaultPreferences (childNode);

 		
 		// Save the "menus_edit" File menu preferences as a default
		String rootImNode = "doc_types/output/menus_edit"; //$NON-NLS-1$
		// The menus_edit subtree is also cleared and rewritten in full.
		userPrefs.node(rootImNode).removeNode();

		firstNode=userPrefs.node(rootImNode);

		childNode=firstNode.node("0;File");     //$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputEditingFileMenuDefaultPreferences (childNode, docLocked);    

		return;
	}

	/**
	 * Writes the locked menu definitions (File, Edit, View and Help only)
	 * into the user preference nodes, replacing what was there.
	 */
	protected void saveMenuBarLockedPreferences() throws BackingStoreException {
		
		Preferences  userPrefs = PrefsMgr.getPrefsMgr().getUIUserPrefs();
		userPrefs.node( mRootMenuPrefPath).removeNode();
		Preferences  firstNode=userPrefs.node(mRootMenuPrefPath);

		Preferences defaultPrefs = PrefsMgr.getPrefsMgr().getUISystemPrefs();
		Preferences firstSystemNode  = null;
		if (defaultPrefs != null && defaultPrefs.nodeExists(mRootMenuPrefPath)) {
			firstSystemNode = defaultPrefs.node(mRootMenuPrefPath);
		}
		
		Preferences childNode;
		
		// The locked set reuses the names of the default set but leaves out Insert and Format.
		childNode=firstNode.node("0;File");     //$NON-NLS-1$
		
		boolean docLocked = true;
		SmartReaderMenuMgr.saveOutputFileMenuDefaultPreferences (childNode, docLocked);     
		
		childNode=firstNode.node("1;Edit");     //$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputEditDefaultPreferences (childNode, docLocked);	
		childNode=firstNode.node("2;View");	//$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputViewDefaultPreferences (childNode);

		// for SmartReader Help, need to conserve the Help menu
		childNode=firstNode.node("5;Help");     //$NON-NLS-1$
		copyMenuItemFromInstaller (firstSystemNode, childNode, "5;Help"); //$NON-NLS-1$
		SmartReaderMenuMgr.saveHelpDefaultPreferences (childNode);

		// Save the locked "menus_edit" File menu preferences as a default
		String rootImNode = "doc_types/output/menus_edit"; //$NON-NLS-1$
		userPrefs.node(rootImNode).removeNode();

		firstNode=userPrefs.node(rootImNode);

		childNode=firstNode.node("0;File");     //$NON-NLS-1$
		SmartReaderMenuMgr.saveOutputEditingFileMenuDefaultPreferences (childNode, docLocked);
	}

	/**
	 * Builds the toolbar; a locked document gets the locked toolbar.
	 */
	protected void buildToolBar() {

		// Without a toolbar preference cache this is treated as the first build, and the unlocked
		// toolbar is loaded.
		ViewerDocument document = getToolbarPrefCache() == null ? null : getDocument();
		
		boolean isLocked = document != null && document.getCoreDocument().isLocked();
		if ( isLocked )
		{
			setLockedToolbars();
			return;
		}
		
		// false selects the unlocked toolbar; setLockedToolbars passes true.
		SmartReaderToolbarFactory.loadToolbar(this, mTBPanelNorth, false);
	}

	/**
	 * Uses the SmartReader status bar.
	 */
	protected void setupStatusBar() {
		mStatusBarPanel = new SmartReaderStatusBar();
	}

	/**
	 * Local override to ensure we set the lock when needed
	 */
	@Override
	protected void documentLoaded() {
		super.documentLoaded();
		ViewerDocument document = getDocument();
		if ( document != null ) {
			if ( document.getCoreDocument().isLocked() ) {
				setLockedMenus();
				setLockedToolbars();
				
				// A locked document never prompts to save on close
				document.getCoreDocument().setPromptToSaveFlag(false);
				
				// No drag and drop for a locked document
				mImpl.enableDragDrop(false);
			}
			// Runs for both locked and unlocked documents.
			updateToolbarEnableStatus();
			updateTitleBar();
			setVisible(true);
			toFront();
		}
	}

	/**
	 * Replaces the menu bar with the locked menu definitions, clearing
	 * the menu cache so that all menu items are rebuilt.
	 */
	private void setLockedMenus() {
		
		try { 

			if ( ! PrefsMgr.getPrefsMgr().getUIUserPrefs().nodeExists("other_apps") ) { 
				ToolbarsUtil.loadUserDefinedToolsMapFromSysPrefs(); 
			} 

			saveMenuBarLockedPreferences(); 
			
			// Listeners are detached from the old items before removal and attached to the rebuilt
			// items afterwards.
			removeMenuBarListeners(mMainMenuBar);
			mMainMenuBar.removeAll();
			
			MenuItemCache lockedCache = getMenuTreeCache();
			if ( lockedCache instanceof MenuCache )
				((MenuCache)  lockedCache).clear();
			
			loadMenuBarPreferences (mRootMenuPrefPath, mMainMenuBar, lockedCache);
			
			addMenuBarListeners(mMainMenuBar);
			// The menu bar changes after the frame may already be shown, so its layout is redone.
			validate();
			repaint();
			
		} catch (BackingStoreException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reloads the toolbar from scratch in its locked form.
	 */
	private void setLockedToolbars() {
		
		try {
			mTBPanelNorth.removeAll();
			SmartReaderToolbarFactory.loadToolbar(this, mTBPanelNorth, true);
			// Resizes the frame to fit the rebuilt toolbar.
			this.pack();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
