/*
 * Holds a virtual link record together with the drawn physical links it runs over, and gives
 * subclasses a common drawing entry point. Painting goes from draw to the abstract drawSelf, so
 * each subclass decides how the path looks.
 */
package draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink;

import draveria.NetElemGUI.data.NE_VirtualLink;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;

import java.awt.Graphics2D;
import java.util.LinkedList;

public abstract class GraphicalNEVirtualLink implements GraphicalItem
{
    private NE_VirtualLink _nE_VirtualLink = null;

    /**
     * Protected so that subclasses can read it and replace it; the cubic subclass swaps in a
     * reordered copy on its first draw.
     */
    protected LinkedList<GraphicalNEPhysicalLink> _graphicalNEPhysicalLinkList = null;

    public GraphicalNEVirtualLink(NE_VirtualLink nE_VirtualLink_,
            LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysicalLinkList_)
    {
        _nE_VirtualLink = nE_VirtualLink_;
        _graphicalNEPhysicalLinkList = graphicalNEPhysicalLinkList_;
    }

    public NE_VirtualLink getNEVirtualLink()
    {
        return _nE_VirtualLink;
    }

    // to override

    @Override
    public boolean contains(int x_, int y_)
    {
	// Hit testing always reports a miss, so a virtual link cannot be picked by position unless a
	// subclass overrides this.
	return false;
    }

    @Override
    public void move(int x_, int y_)
    {

    }

    @Override
    public void draw(Graphics2D g_)
    {
        drawSelf(g_);
    }

    protected abstract void drawSelf(Graphics2D g_);

    @Override
    public void removeFromList(LinkedList<GraphicalItem> list_)
    {
        // Removes only this item from the caller's list; subclasses extend this to also stop their
        // own background work.
        list_.remove(this);

    }
}
