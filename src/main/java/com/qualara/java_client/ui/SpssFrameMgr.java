package com.qualara.java_client.ui;

import com.qualara.java_client.core.documents.DocType;
import com.qualara.java_client.core.documents.output.IOutputDocument;
import com.qualara.java_client.core.documents.output.OMS.OmsViewerSelectType;
import com.qualara.java_client.core.documents.syntax.ISyntaxDocument;
import com.qualara.java_client.ui.doc_types.SpssFrame;

import java.util.Vector;

/**
 * Manages the frames of the documents; listens to the output manager.
 */
public abstract class SpssFrameMgr {

	/**
	 * This is null until setSpssFrameMgr runs; ActionCatalog reads it each time an action is
	 * performed.
	 */
	private static SpssFrameMgr mSpssFrameMgr = null;

	/** The frame that was active last. */
	protected SpssFrame mLastActiveFrame = null;
	/** The open frames. */
	protected Vector<SpssFrame> mDocumentVector = new Vector<SpssFrame>();

	/** Sets the frame manager. */
	public static void setSpssFrameMgr(SpssFrameMgr mgr) {
		mSpssFrameMgr = mgr;
	}

	/** Returns the frame manager. */
	public static SpssFrameMgr getSpssFrameMgr() {
		return mSpssFrameMgr;
	}

	/** Returns the open frames. */
	public SpssFrame[] getOpenDocuments() {
		// This returns a copy, so callers may close frames while walking it.
		return mDocumentVector.toArray(new SpssFrame[0]);
	}

	/** Forgets a frame that was closed. */
	public void removeFrame(SpssFrame frame) {
		// Vector's methods are synchronized, each call on its own.
		mDocumentVector.remove(frame);
	}

	/** Returns the window that output of the type goes to. */
	public abstract SpssFrame getDesignatedWindow(DocType type);

	/** Returns the active window of the type. */
	public abstract SpssFrame getActivatedFrame(DocType type);

	// The output manager's events and the hooks that SmartReaderFrameMgr fills in:
	public abstract void notifyOutput();
	/**
	 * OutputManager calls new or open and then designate, and it calls close when a document
	 * closes.
	 */
	public abstract void notifyNewOutputDocument(IOutputDocument coreOutputDoc, boolean bDisplayRequested);
	public abstract void notifyOpenOutputDocument(IOutputDocument coreOutputDoc, boolean bDisplayRequested);
	public abstract void notifyCloseOutputDocument(IOutputDocument coreOutputDoc);
	public abstract void notifyDesignateOutputDocument(IOutputDocument coreOutputDoc, boolean bShowRequested);
	public abstract ISyntaxDocument getActiveSyntaxDocument();
	public abstract void createNewSyntaxDocument(ISyntaxDocument pcSyntaxDoc, boolean bDisplay);
	public abstract boolean closeAllFrames(boolean interruptable);
	public abstract void notifyOmsEvent(OmsViewerSelectType type, int childCount);
}
