/*
 * A graphical item that draws nothing, contains no point, ignores moves and only removes itself
 * from a list.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import java.awt.Graphics2D;
import java.util.LinkedList;

public class GraphicalNetwork implements  GraphicalItem
{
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
