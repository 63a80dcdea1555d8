/*
 * Builds the on-screen node for a network element from its attributes. createNode reads position
 * and type from the attribute iterator, picks a random position when none is set, and returns a 3D
 * node. Elements carrying a NodeType attribute get a small circular node that observes the element
 * and changes its base form when certain attributes are reported.
 */
package draveria.NetElemGUI.gui.GraphicalElements;

import draveria.NetElemGUI.data.NE_Node;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNE3DNodeDefault;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENodeDefault;
import draveria.NetElemGUI.gui.NetworkLayout;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.preference.NE_Pref;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GraphicalNENodeFactory
{
	public static GraphicalNENode createNode(final NE_Node ne_, NetworkLayout networkLayout_, NetworkPanel networkPanel_, NE_Pref nepref_)
	{
		Iterator<Map.Entry<String, Object>> it = ne_.getAttributesvaluesIterator();

		int     x = 0;
		int     y = 0;
		boolean pierreNode = false;

		while (it.hasNext())
		{
			Map.Entry<String, Object> entry = it.next();
			// Values are cast to String and parsed, so a non-string or non-numeric X or Y throws;
			// if a key repeats, the last value wins.
			if (entry.getKey().equalsIgnoreCase("X"))
				x = Integer.parseInt((String)entry.getValue());
			if (entry.getKey().equalsIgnoreCase("Y"))
				y = Integer.parseInt((String)entry.getValue());
			// Only the presence of NodeType counts here; its value is not read.
			if (entry.getKey().equalsIgnoreCase("NodeType"))
				pierreNode = true;
		}

		// Zero in both coordinates is treated as unset, so an element placed exactly at (0, 0) is
		// moved too; the random position has x in 100..899 and y in 100..699.
		if ((x == 0) && (y == 0))
		{
			x = 100 + (int)(Math.random() * 800);
			y = 100 + (int)(Math.random() * 600);
		}

		if (pierreNode)
		{
			return new GraphicalNE3DNodeDefault(ne_, x, y, 33, 33, networkPanel_, GraphicalNENodeDefault.BaseForm.CIRCLE)
			{
				{
					ne_.addObserver(new Observer()
					{
						public void update(Observable arg0, Object arg1)
						{
							// The notification argument is cast to a map entry, so the element
							// must pass the changed attribute as a key/value entry, and
							// ConflictingMetric needs a Boolean value.
							Map.Entry<String,Object> attribute = (Map.Entry<String,Object>)arg1;

							if (attribute.getKey().equalsIgnoreCase("ConflictingMetric"))
								setMyBaseType((Boolean)attribute.getValue() ? GraphicalNENodeDefault.BaseForm.STARED_CIRCLE : GraphicalNENodeDefault.BaseForm.CIRCLE);
							if (attribute.getKey().equalsIgnoreCase("NodeType") && (attribute.getValue().toString().equalsIgnoreCase("MgtAction")))
							{
								setMyBaseType(GraphicalNENodeDefault.BaseForm.BASHED_OCTO);
								setSize(37);
							}
						}
					});
				}				
				// Overrides the base styles with a 2-pixel round stroke, a black outline, a
				// 16-point font and no name label.
				protected void init()
				{
					_baseStroke          = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f);
					_baseForegroundColor = Color.black;
					_nameFont            = new Font("Dialog", Font.PLAIN, 16);
					displayName          = false;
				}
			};
		}

		// All other elements get a 60 by 40 node with no observer.
		return new GraphicalNE3DNodeDefault(ne_, x, y, 60, 40, networkPanel_, GraphicalNENodeDefault.BaseForm.CIRCLE);

	}
}
