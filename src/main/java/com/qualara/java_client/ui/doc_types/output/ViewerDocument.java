package com.qualara.java_client.ui.doc_types.output;

import com.qualara.java_client.core.documents.output.IOutputDocument;

import java.util.List;

/**
 * An output document as the viewer shows it: its items.
 */
public class ViewerDocument {

	private final IOutputDocument mCoreDocument;
	private final List<ViewerItem> mItems;

	/** Makes the items of the document. */
	public ViewerDocument(IOutputDocument coreDocument) {
		mCoreDocument = coreDocument;
		// The items are made once, here; after the DOM changes, a new ViewerDocument is needed, as
		// refresh makes.
		mItems = OutputFactory.getOutputFactory().createItems(coreDocument.getRoot());
	}

	/** Returns the document of the core. */
	public IOutputDocument getCoreDocument() {
		return mCoreDocument;
	}

	/** Returns the top-level items. */
	public List<ViewerItem> getItems() {
		return mItems;
	}

	/** Returns the visible items as HTML. */
	public String toHtml() {
		// Gives one HTML page holding every item's HTML. The content pane shows it, and
		// getPrintable splits it at page breaks.
		StringBuilder html = new StringBuilder("<html><body>");
		for (ViewerItem item : mItems)
			item.appendHtml(html);
		return html.append("</body></html>").toString();
	}
}
