package com.qualara.java_client.core.documents.output;

import com.qualara.java_client.core.documents.MRUMgr;
import com.qualara.java_client.ui.SpssFrameMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Opens, saves and closes the output documents and tells its listeners.
 */
public class OutputManager {

	private final List<SpssFrameMgr> mListeners = new ArrayList<SpssFrameMgr>();
	private IOutputDocument mDesignated = null;
	/**
	 * This counter is never reset, so names do not repeat within a session, even after documents
	 * close.
	 */
	private int mNewCount = 0;

	private static class OutputManagerHolder {
		static final OutputManager OUTPUT_MANAGER = new OutputManager();
	}

	/** Returns the singleton instance. */
	public static OutputManager getOutputManager() {
		return OutputManagerHolder.OUTPUT_MANAGER;
	}

	/** Adds a listener to the documents' events. */
	public void addOutputListener(SpssFrameMgr listener) {
		mListeners.add(listener);
	}

	/** Returns the designated document, making a new one when there is none. */
	public IOutputDocument getDesignatedDocument() {
		// This means callers never get null here; closeDocument clears the field so the next call
		// makes a new document.
		if (mDesignated == null)
			newDocument();
		return mDesignated;
	}

	/** Makes a new empty document, Output1, Output2..., and designates it. */
	public IOutputDocument newDocument() {
		try {
			Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			dom.appendChild(dom.createElement("output"));
			IOutputDocument doc = new OutputDocument(dom, null, "Output" + (++mNewCount));
			// Listeners hear of the document before it is designated.
			for (SpssFrameMgr listener : mListeners)
				listener.notifyNewOutputDocument(doc, true);
			designateDocument(doc);
			return doc;
		} catch (Exception e) {
			// Builder setup failures come out unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Reads the document of the file, designates it and adds it to the recent files. */
	public IOutputDocument openDocument(String path) throws Exception {
		File file = new File(path);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Secure processing limits entity expansion and other resource use while the file is
		// parsed.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		// A parse failure throws here, before any listener or the recent list sees the file.
		Document dom = factory.newDocumentBuilder().parse(file);
		IOutputDocument doc = new OutputDocument(dom, file.getPath(), file.getName());
		for (SpssFrameMgr listener : mListeners)
			listener.notifyOpenOutputDocument(doc, true);
		designateDocument(doc);
		MRUMgr.getMRUMgr().addOutputDocumentPath(file.getPath());
		return doc;
	}

	/** Writes the document to the file; it is then unmodified and named after it. */
	public void saveDocument(IOutputDocument doc, String path) throws Exception {
		// If writing throws, the document's path, name and flag stay unchanged.
		TransformerFactory.newInstance().newTransformer().transform(
				new DOMSource(doc.getRoot().getOwnerDocument()), new StreamResult(new File(path)));
		((OutputDocument) doc).setPath(path);
		doc.setModifiedFlag(false);
		MRUMgr.getMRUMgr().addOutputDocumentPath(path);
	}

	/** Makes the document the designated one. */
	public void designateDocument(IOutputDocument doc) {
		mDesignated = doc;
		for (SpssFrameMgr listener : mListeners)
			listener.notifyDesignateOutputDocument(doc, true);
	}

	/** Closes the document. */
	public void closeDocument(IOutputDocument doc) {
		// Listeners hear of every close, whether or not the document was designated.
		if (mDesignated == doc)
			mDesignated = null;
		for (SpssFrameMgr listener : mListeners)
			listener.notifyCloseOutputDocument(doc);
	}

	private OutputManager() {}
}
