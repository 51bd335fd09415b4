package com.qualara.java_client.ui.doc_types.output;

import org.w3c.dom.Element;

/**
 * A model (model) of the document.
 */
public class ModelViewerItem extends ViewerItem {

	/**
	 * Made by OutputFactory for a "model" element.
	 */
	public ModelViewerItem(Element element) {
		super(element);
	}
}
