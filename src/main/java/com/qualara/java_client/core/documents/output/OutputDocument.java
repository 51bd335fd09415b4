package com.qualara.java_client.core.documents.output;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An output document held as its XML.
 */
public class OutputDocument implements IOutputDocument {

	private final Document mDom;
	private String mPath;
	private String mDocName;
	private Object mUIAgent = null;
	private boolean mModified = false;
	/**
	 * A new document asks to save on close until this flag is cleared.
	 */
	private boolean mPromptToSave = true;

	/** Makes the document of the XML; path is null for a new one. */
	public OutputDocument(Document dom, String path, String docName) {
		mDom = dom;
		mDocName = docName;
		mPath = path;
	}

	public void setUIAgent(Object agent) {
		mUIAgent = agent;
	}

	public Object getUIAgent() {
		return mUIAgent;
	}

	public boolean getModifiedFlag() {
		return mModified;
	}

	public void setModifiedFlag(boolean modified) {
		mModified = modified;
	}

	public boolean isLocked() {
		// getAttribute gives "" for a missing attribute, so only the exact value "true" locks the
		// document.
		return "true".equals(getRoot().getAttribute("locked"));
	}

	public String getDocName() {
		return mDocName;
	}

	public String getPath() {
		return mPath;
	}

	/** Sets the file the document was saved to; its name becomes the document's. */
	public void setPath(String path) {
		mPath = path;
		// The name is the last path element: "/tmp/run1.spv" gives "run1.spv".
		mDocName = new File(path).getName();
	}

	public void setPromptToSaveFlag(boolean prompt) {
		mPromptToSave = prompt;
	}

	public boolean getPromptToSaveFlag() {
		return mPromptToSave;
	}

	public Element getRoot() {
		return mDom.getDocumentElement();
	}
}
