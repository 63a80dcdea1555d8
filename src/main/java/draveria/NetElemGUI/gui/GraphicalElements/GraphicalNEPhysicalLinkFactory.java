/*
 * Chooses which graphical class draws a physical link. Both end nodes are looked up by id among
 * the nodes already in the panel; if either is absent, no link is made and null is returned.
 * Otherwise the link's attributes select a variable-width link or a plain container link.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.data.PierreAttributes;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLinkContainer;
import draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLinkVariableSize;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.preference.NE_Pref;

public class GraphicalNEPhysicalLinkFactory
{
	public static GraphicalNEPhysicalLink createPhysicalLink(NE_PhysicalLink nePhysicalLink_, NetworkPanel networkPanel_, NE_Pref nepref_)
	{
		GraphicalNENode       inNode  = GraphicalNENode.getNodeByIdInNetworkPanel(nePhysicalLink_.getInNode().getId(), networkPanel_);
		GraphicalNENode       outNode = GraphicalNENode.getNodeByIdInNetworkPanel(nePhysicalLink_.getOutNode().getId(), networkPanel_);

		if (inNode != null && outNode != null)
			if (nePhysicalLink_.getAttributeValue("interfaceNumber") != null)
			{
				return new GraphicalNEPhysicalLinkVariableSize(nePhysicalLink_, inNode, outNode, "interfaceNumber");
			}
			else
			{
				String linkType = (String) nePhysicalLink_.getAttributeValue("LinkType");
				if (linkType != null)
				{
					// A LinkType other than the three known ones keeps width 0.
					int size = 0;
					if (linkType.equals("NAStoUISlink"))
						size = (int)PierreAttributes.STROKE_ARROW_DIRECTDEP.getLineWidth();
					else if (linkType.equals("DataPlaneLink"))
						size = (int)PierreAttributes.STROKE_ARROW_ONTOLO.getLineWidth();
					else if (linkType.equals("ControlLoopLink"))
						size = (int)PierreAttributes.STROKE_ARROW_NEM.getLineWidth();
					
					return new GraphicalNEPhysicalLinkVariableSize(nePhysicalLink_, inNode, outNode, size);
				}

				// Reached only when neither interfaceNumber nor LinkType is set.
				return new GraphicalNEPhysicalLinkContainer(nePhysicalLink_, inNode, outNode);
			}

		return null;
	}
}
