/*
 * Builds the graphical form of a virtual link from the graphical physical links already in the
 * panel for its path. Each physical link in the path is matched to its graphical link in the
 * panel, keeping path order. Null entries and links not found in the panel are skipped.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.data.NE_VirtualLink;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;
import draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink.GraphicalNEVirtualLink;
import draveria.NetElemGUI.gui.GraphicalElements.NEVirtLink.GraphicalNEVirtualLinkPacketEffect;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.preference.NE_Pref;

import java.util.Iterator;
import java.util.LinkedList;

public class GraphicalNEVirtualLinkFactory
{
	public static GraphicalNEVirtualLink createVirtualLink(NE_VirtualLink neVirtualLink_, NetworkPanel networkPanel_, NE_Pref nepref_)
	{
	    LinkedList<GraphicalNEPhysicalLink> graphicalNEPhysLinkList = new LinkedList<GraphicalNEPhysicalLink>();
	    LinkedList<NE_PhysicalLink>         nePhysicalLinkList      = neVirtualLink_.getPhysicalPath();
	    
	    if (nePhysicalLinkList != null)
	    {
			for (Iterator<NE_PhysicalLink> it = nePhysicalLinkList.iterator(); (it != null) && it.hasNext(); )
	    	{
	    		NE_PhysicalLink nePhysicalLink = it.next();
				if (nePhysicalLink != null)
				{
					GraphicalNEPhysicalLink graphicalNEPhysicalLink = GraphicalNEPhysicalLink.getPhysicalLinkInNetworkPanel(nePhysicalLink, networkPanel_);
					if (graphicalNEPhysicalLink != null)
						graphicalNEPhysLinkList.add(graphicalNEPhysicalLink);
				}
			}
			
			// If the path is null or none of its links is in the panel, null is returned instead
			// of an empty link.
			if (graphicalNEPhysLinkList.size() != 0)
			    return (new GraphicalNEVirtualLinkPacketEffect(neVirtualLink_, graphicalNEPhysLinkList));
	    }
	    
	    return null;
	}
}
