package com.qualara.java_client.ui.doc_types.output;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An item of an output document as the viewer holds it: its element
 * of the document and, for a heading, its items.
 */
public class ViewerItem {

	/** Marks a page break in the content's HTML. */
	public static final String PAGE_BREAK = "<!--pagebreak-->";

	protected final Element mElement;
	private final List<ViewerItem> mChildren = new ArrayList<ViewerItem>();

	public ViewerItem(Element element) {
		mElement = element;
	}

	/** Returns the item's element of the document. */
	public Element getElement() {
		return mElement;
	}

	/** Returns the items of a heading. */
	public List<ViewerItem> getChildren() {
		return mChildren;
	}

	/** Returns the kind of the item: its tag. */
	public String getKind() {
		return mElement.getTagName();
	}

	/** True unless the item is hidden. */
	public boolean isVisible() {
		// A missing attribute reads as "", so only an explicit "false" hides the item.
		return !"false".equals(mElement.getAttribute("visible"));
	}

	/** Returns the label shown in the outline. */
	public String getLabel() {
		if (mElement.hasAttribute("label"))
			return mElement.getAttribute("label");
		String text = mElement.getTextContent().trim();
		// An element with child elements is labelled by its kind, not by the joined text of its
		// children.
		if (text.isEmpty() || mElement.getElementsByTagName("*").getLength() > 0)
			return getKind();
		// Only the first line of the text becomes the label.
		return text.split("\n")[0];
	}

	@Override
	public String toString() {
		return getLabel();
	}

	/** Adds the item's HTML to the content, when it is visible. */
	public void appendHtml(StringBuilder html) {
		if (!isVisible())
			return;
		if ("true".equals(mElement.getAttribute("pagebreak")))
			html.append(PAGE_BREAK);
		String align = mElement.getAttribute("align");
		html.append(align.isEmpty() ? "<div>" : "<div align=\"" + align + "\">");
		String kind = getKind();
		// The ampersand is escaped first so that the entities added next are not escaped again.
		String text = getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		if (kind.equals("heading")) {
			// A heading writes no text of its own; its visible children make up its content.
			for (ViewerItem child : mChildren)
				child.appendHtml(html);
		} else if (kind.equals("title")) {
			html.append("<h2>").append(text).append("</h2>");
		} else if (kind.equals("pagetitle")) {
			html.append("<h3>").append(text).append("</h3>");
		} else if (kind.equals("chart") || kind.equals("image")) {
			html.append("<img src=\"").append(new File(mElement.getAttribute("src")).toURI()).append("\">");
		} else if (isTable()) {
			// Tabs end cells and newlines end rows, so "a\tb\nc" gives a row of two cells and a
			// row of one.
			html.append("<table border=\"1\"><tr><td>")
					.append(text.replace("\t", "</td><td>").replace("\n", "</td></tr><tr><td>")).append("</td></tr></table>");
		} else {
			html.append("<pre>").append(text).append("</pre>");
		}
		html.append("</div>");
	}

	/** True for a table, light table or model. */
	public boolean isTable() {
		return getKind().matches("table|lighttable|model");
	}

	/** True when the item's text or cells may be edited: not a heading, chart or image. */
	public boolean hasText() {
		return !getKind().matches("heading|chart|image");
	}

	/** Returns the item's text; a table's rows as lines of cells separated by tabs. */
	public String getText() {
		if (!isTable())
			return mElement.getTextContent().trim();
		StringBuilder text = new StringBuilder();
		for (Node row = mElement.getFirstChild(); row != null; row = row.getNextSibling()) {
			if (!(row instanceof Element))
				continue;
			int start = text.length();
			for (Node cell = row.getFirstChild(); cell != null; cell = cell.getNextSibling())
				if (cell instanceof Element)
					text.append(cell.getTextContent()).append('\t');
			// Turns the row's trailing tab into a newline: "N\t120\t" becomes "N\t120\n". A row
			// with no cells leaves start equal to the length, so a newline is inserted.
			text.replace(Math.max(start, text.length() - 1), text.length(), "\n");
		}
		// Drops the final newline; a table with no rows gives "".
		return text.substring(0, Math.max(0, text.length() - 1));
	}

	/** Sets the item's text as getText gives it. */
	public void setText(String text) {
		if (!isTable()) {
			mElement.setTextContent(text);
			return;
		}
		// Removes all existing rows before they are rebuilt from the text.
		mElement.setTextContent("");
		for (String line : text.split("\n")) {
			Element row = (Element) mElement.appendChild(mElement.getOwnerDocument().createElement("row"));
			// The limit of -1 keeps trailing empty cells, so "a\t" gives two cells and matches
			// what getText produces.
			for (String cell : line.split("\t", -1))
				row.appendChild(mElement.getOwnerDocument().createElement("cell")).setTextContent(cell);
		}
	}
}
