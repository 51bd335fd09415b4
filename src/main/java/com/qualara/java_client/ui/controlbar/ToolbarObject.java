package com.qualara.java_client.ui.controlbar;

import com.qualara.java_client.core.documents.DocType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A toolbar as it is kept in the prefs.
 */
public class ToolbarObject {

	private String mPreferencesNode;
	private String mName;
	/**
	 * The id orders the toolbars when they are loaded.
	 */
	private long mBarId;
	/**
	 * setToolbarItems keeps the caller's list itself, and getToolbarItems returns it, so adding to
	 * either list changes the toolbar.
	 */
	private List<ToolbarItem> mToolbarItems = new ArrayList<ToolbarItem>();
	/**
	 * Filled in place through getDocTypes. Being an EnumSet, it iterates in the enum's declaration
	 * order, which is the order the doc types are saved in.
	 */
	private final EnumSet<DocType> mDocTypes = EnumSet.noneOf(DocType.class);
	private boolean mVisible;

	/** Sets the prefs node of the toolbar. */
	public void setPreferencesNode(String node) {
		mPreferencesNode = node;
	}

	/** Returns the prefs node of the toolbar. */
	public String getPreferencesNode() {
		return mPreferencesNode;
	}

	/** Sets the name. */
	public void setName(String name) {
		mName = name;
	}

	/** Returns the name. */
	public String getName() {
		return mName;
	}

	/** Sets the place of the toolbar. */
	public void setBarId(long barId) {
		mBarId = barId;
	}

	/** Returns the place of the toolbar. */
	public long getBarId() {
		return mBarId;
	}

	/** Sets the buttons. */
	public void setToolbarItems(List<ToolbarItem> items) {
		mToolbarItems = items;
	}

	/** Returns the buttons. */
	public List<ToolbarItem> getToolbarItems() {
		return mToolbarItems;
	}

	/** Returns the document types the toolbar is shown for. */
	public EnumSet<DocType> getDocTypes() {
		return mDocTypes;
	}

	/** Sets whether the user made the toolbar; none is. */
	public void setUserDefinedToolbar(boolean userDefined) {
	}

	/** Sets whether the toolbar is shown. */
	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	/** True when the toolbar is shown. */
	public boolean isVisible() {
		return mVisible;
	}
}
