/*
 * Holds a list of nodes and a list of nested groups as a GraphicalItem, but draws nothing,
 * contains no point and ignores moves.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;

import java.awt.Graphics2D;
import java.util.LinkedList;

public class GraphicalGroup implements GraphicalItem
{
	LinkedList<GraphicalNENode>   _nodeList  = new LinkedList<GraphicalNENode>();
	LinkedList<GraphicalGroup>    _groupList = new LinkedList<GraphicalGroup>();
	
	public GraphicalGroup()
	{
	}

	public GraphicalGroup(LinkedList<GraphicalNENode> nodeList_, LinkedList<GraphicalGroup> groupList_)
	{
		// Stores the caller's lists themselves, so later changes to them are seen by the group.
		_nodeList = nodeList_;
		_groupList = groupList_;
	}

	public boolean contains(int x_, int y_)
	{
		return false;
	}

	public void draw(Graphics2D g_)
	{
	}
	
	public void move(int x_, int y_)
	{	
	}
	
	public void removeFromList(LinkedList<GraphicalItem> list_)
	{
		list_.remove(this);
	}
}
