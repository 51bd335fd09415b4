package com.qualara.java_client.ui.doc_types.output;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Makes the viewer items of a document's elements.
 */
public class OutputFactory {

	/**
	 * The holder class is initialized on the first getOutputFactory call, and class initialization
	 * makes exactly one instance across threads.
	 */
	private static class OutputFactoryHolder {
		static final OutputFactory OUTPUT_FACTORY = new OutputFactory();
	}

	/** Returns the singleton instance. */
	public static OutputFactory getOutputFactory() {
		return OutputFactoryHolder.OUTPUT_FACTORY;
	}

	/** Returns the items of the element's child elements, in order. */
	public List<ViewerItem> createItems(Element parent) {
		List<ViewerItem> items = new ArrayList<ViewerItem>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			// Only element children become items. Text and comment nodes are skipped, and so are
			// header and footer, which are page parts that pagePart reads.
			if (node instanceof Element && !"header".equals(node.getNodeName()) && !"footer".equals(node.getNodeName()))
				items.add(createItem((Element) node));
		}
		return items;
	}

	/** Returns the item of the element; a heading holds the items of its children. */
	public ViewerItem createItem(Element element) {
		ViewerItem item;
		switch (element.getTagName()) {
			case "table": item = new TableViewerItem(element); break;
			case "lighttable": item = new LightTableViewerItem(element); break;
			case "model": item = new ModelViewerItem(element); break;
			// Any other tag, heading included, becomes a plain ViewerItem.
			default: item = new ViewerItem(element);
		}
		// Only a heading's children become items, built by recursion to any depth.
		if (element.getTagName().equals("heading"))
			item.getChildren().addAll(createItems(element));
		return item;
	}

	private OutputFactory() {}
}
