/*
 * Holds one ordered list of graphical items and draws them in list order onto a Graphics2D. Each
 * single-item add ignores null, and draw skips null entries. getItemList exposes the live list,
 * which NetworkPanelFactory uses to search and remove items directly.
 */
package draveria.NetElemGUI.gui;

import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;

import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.LinkedList;

public class NetworkPanelLayer
{
////////////////////////////////////////////////////////////////////////////////
// Members
////////////////////////////////////////////////////////////////////////////////
    private LinkedList< GraphicalItem > _graphicalItemList = new LinkedList< GraphicalItem >();    
    
////////////////////////////////////////////////////////////////////////////////
// Methods
////////////////////////////////////////////////////////////////////////////////
    public LinkedList< GraphicalItem > getItemList()
    {
        // Returns the layer's own list, not a copy, so a caller's removal changes what the layer
        // draws.
        return _graphicalItemList;
    }

    public void addFirst(GraphicalItem graphicalItem_)
    {
        if(graphicalItem_ != null)
        {
            _graphicalItemList.addFirst(graphicalItem_);
        }
    }
    
    public void addLast(GraphicalItem graphicalItem_)
    {
        if(graphicalItem_ != null)
        {
            _graphicalItemList.addLast(graphicalItem_);
        }
    }

    public void add(GraphicalItem graphicalItem_)
    {
        if(graphicalItem_ != null)
        {
            _graphicalItemList.addLast(graphicalItem_);
        }
    }
    
    public void add(int index_, GraphicalItem graphicalItem_)
    {
        // Both bounds are exclusive, so index 0 and index == size are refused. With 3 items only 1
        // and 2 insert; any other index drops the item silently.
        if(index_ > 0 && index_ < _graphicalItemList.size() && graphicalItem_ != null)
        {
            _graphicalItemList.add(index_, graphicalItem_);
        }
    }
     
    /**
     * Unlike the single-item adds, there is no null check on the entries; any null entries are
     * skipped later by draw.
     */
    public void addFirst(LinkedList< GraphicalItem > graphicalItemList_)
    {
        _graphicalItemList.addAll(0, graphicalItemList_);
    }
    
    public void addLast(LinkedList< GraphicalItem > graphicalItemList_)
    {
        _graphicalItemList.addAll(graphicalItemList_);
    }
    
    public void add(int index_, LinkedList< GraphicalItem > graphicalItemList_)
    {
        // Same exclusive range as the single-item insert; outside it the whole list is dropped.
        if(index_ > 0 && index_ < _graphicalItemList.size())
        {
            _graphicalItemList.addAll(index_, graphicalItemList_);
        }
        
    }
    
    /**
     * Items are drawn first to last, so a later item paints over an earlier one where they
     * overlap.
     */
    public void draw(Graphics2D g_)
    {
        if(_graphicalItemList != null)
        {
            Iterator<GraphicalItem> it = _graphicalItemList.iterator();
            GraphicalItem gi = null;
            while(it.hasNext()) 
            {
                gi = it.next();
                if(gi != null)
                {
                    gi.draw(g_);
                }
            }
        }
        
    }

}
