/*
 * Draws a two-point line between two network element nodes and keeps each end on its element's
 * full-bounds centre. Each element gets a listener on its "transform" property, and that listener
 * moves only its own end, so moving or scaling one element stretches the line. Call dispose before
 * dropping the link, because the elements otherwise keep both listeners, and with them the link,
 * alive and updating.
 */
package umf.core.netmodel.pic;

import edu.umd.cs.piccolox.nodes.PLine;

import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PLink extends PLine
{	
	private static final long	serialVersionUID	= 1L;
	private PNetElement			pElemA;
	private PNetElement			pElemB;
	private PropertyChangeListener pclA;
	private PropertyChangeListener pclB;
	
	
	public PLink(PNetElement pElemA, PNetElement pElemB)
	{
		this.pElemA = pElemA;
		this.pElemB = pElemB;

		Point2D p2dA = pElemA.getFullBounds().getCenter2D();
		Point2D p2dB = pElemB.getFullBounds().getCenter2D();

		// Point 0 tracks element A and point 1 tracks element B, and the listeners depend on these
		// indices.
		this.addPoint(0, p2dA.getX(), p2dA.getY());
		this.addPoint(1, p2dB.getX(), p2dB.getY());
		
		pclA = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				Point2D p2dA = PLink.this.pElemA.getFullBounds().getCenter2D();
				PLink.this.setPoint(0, p2dA.getX(), p2dA.getY());
			}			
		};
		pclB = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				Point2D p2dB = PLink.this.pElemB.getFullBounds().getCenter2D();
				PLink.this.setPoint(1, p2dB.getX(), p2dB.getY());
			}			
		};
		pElemA.addPropertyChangeListener("transform", pclA);
		pElemB.addPropertyChangeListener("transform", pclB);
	}
	
	protected PNetElement getpElemA()
	{
		return pElemA;
	}

	protected PNetElement getpElemB()
	{
		return pElemB;
	}
	
	public void dispose()
	{
		pElemA.removePropertyChangeListener("transform", pclA);
		pElemB.removePropertyChangeListener("transform", pclB);
	}
}
