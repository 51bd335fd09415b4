package com.qualara.java_client.core.documents.output;

import org.w3c.dom.Element;

/**
 * An output document: its items, its file and its state.
 */
public interface IOutputDocument {

	/** Sets the view that shows the document. */
	void setUIAgent(Object agent);

	/** Returns the view that shows the document. */
	Object getUIAgent();

	/** True when changed since it was opened or saved. */
	boolean getModifiedFlag();

	/** Marks the document changed or not. */
	void setModifiedFlag(boolean modified);

	/** True when the document is locked. */
	boolean isLocked();

	/** Returns the name shown for the document. */
	String getDocName();

	/** Returns the file of the document, or null for a new one. */
	String getPath();

	/** Sets whether closing the modified document asks to save it. */
	void setPromptToSaveFlag(boolean prompt);

	/** True when closing the modified document asks to save it. */
	boolean getPromptToSaveFlag();

	/** Returns the root element whose children are the items. */
	Element getRoot();
}
