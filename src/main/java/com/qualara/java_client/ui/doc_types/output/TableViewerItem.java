package com.qualara.java_client.ui.doc_types.output;

import org.w3c.dom.Element;

/**
 * A pivot table (table) of the document.
 */
public class TableViewerItem extends ViewerItem {

	/**
	 * Made by OutputFactory for a "table" element.
	 */
	public TableViewerItem(Element element) {
		super(element);
	}
}
