/*
 * Stand-in for org.roblybarger.XMLTreeModel, outside code that no package registry serves: a small
 * read-only TreeModel over the elements of an XML string, written for this project from what its
 * callers (NEMdataPanel, NEMClassesPanel) use.
 */
package org.roblybarger;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The tree of an XML document: one node per element, shown as its name, or as "name: text" for an
 * element holding only text.
 */
public class XMLTreeModel implements TreeModel {

	/**
	 * A tree node wrapping one element.
	 */
	private static class XMLNode {
		final Element element;
		final List<XMLNode> children = new ArrayList<XMLNode>();

		XMLNode(Element element) {
			this.element = element;
			for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) children.add(new XMLNode((Element) n));
			}
		}

		@Override
		public String toString() {
			String text = element.getTextContent().trim();
			return children.isEmpty() && !text.isEmpty() ? element.getTagName() + ": " + text : element.getTagName();
		}
	}

	private final EventListenerList listeners = new EventListenerList();
	private XMLNode root;

	public XMLTreeModel() {
	}

	/**
	 * Shows the given XML; an empty or unreadable text empties the tree.
	 */
	public void setXML(String xml) {
		try {
			root = new XMLNode(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getDocumentElement());
		} catch (Exception e) {
			root = null;
		}
		TreeModelEvent event = new TreeModelEvent(this, root == null ? (TreePath) null : new TreePath(root));
		for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
			l.treeStructureChanged(event);
		}
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return ((XMLNode) parent).children.get(index);
	}

	public int getChildCount(Object parent) {
		return ((XMLNode) parent).children.size();
	}

	public boolean isLeaf(Object node) {
		return ((XMLNode) node).children.isEmpty();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		return parent == null ? -1 : ((XMLNode) parent).children.indexOf(child);
	}

	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}
}
