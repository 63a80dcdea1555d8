/*
 * Contract for everything drawn on the network panel: drawing, hit testing, moving and removing
 * itself from a list.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import java.awt.Graphics2D;
import java.util.LinkedList;

public interface GraphicalItem
{
	public void draw(Graphics2D g_);
	
	public boolean contains(int x_, int y_);
	
	public void move(int x_, int y_);
	
	public void removeFromList(LinkedList<GraphicalItem> list_);
}
