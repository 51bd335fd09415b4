package com.qualara.java_client.ui.doc_types.output;

import org.w3c.dom.Element;

/**
 * A light table (lighttable) of the document.
 */
public class LightTableViewerItem extends ViewerItem {

	/**
	 * Made by OutputFactory for a "lighttable" element.
	 */
	public LightTableViewerItem(Element element) {
		super(element);
	}
}
