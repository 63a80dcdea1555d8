/*
 * Base for drawable data-exchange items: it holds the NE_DataExchange it shows, keeps hit-testing
 * and dragging inert, and passes drawing on to the subclass's drawSelf.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NEDataExchange;

import draveria.NetElemGUI.data.NE_DataExchange;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;

import java.awt.Graphics2D;
import java.util.LinkedList;

public abstract class GraphicalNEDataExchange implements GraphicalItem { 
    
    NE_DataExchange _nE_DataExchange = null;
    
	public GraphicalNEDataExchange(NE_DataExchange nE_DataExchange_) {
		_nE_DataExchange = nE_DataExchange_;
	}
	
	@Override
	public boolean contains(int x_, int y_)
	{
            // Always false, so a pointer position never selects a data exchange.
            return false;
	}
	
	@Override
	public void move(int x_, int y_)
	{
	}
	
        @Override
	public void draw(Graphics2D g_)
	{
            this.drawSelf(g_);
	}
	
        protected abstract void drawSelf(Graphics2D g_);
        
        @Override
	public void removeFromList(LinkedList<GraphicalItem> lliste_)
	{
            lliste_.remove(this);
	}
}
