package draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink;

import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.Utils.BasicColor;
import draveria.NetElemGUI.gui.Utils.GenericColor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;

/**
 * 
 * Encapsulate that how a physical link which is a container.<br>
 * 
 *
 */
public class GraphicalNEPhysicalLinkContainer extends GraphicalNEPhysicalLink {
	
	/**
	 * Link color is chosen here.
	 */
	private GenericColor _linkColor = null;
	/**
	 * stroke is defined here for the link
	 */
	private BasicStroke _linkStroke = null;
	/**
	 * Link color is chosen here for the external part of the line (to make shadow effect)
	 */
	private GenericColor _linkColorExt = null;
	/**
	 * stroke is defined here for the link  the external part of the line (to make shadow effect)
	 */
	private BasicStroke _linkStrokeExt = null;

	/**
	 * 
	 * @param nE_PhysicalLink_ The NE physical link to be drawn
	 * @param nodeIn_ The graphical NE node (in or starting point of the physical link)
	 * @param nodeOut_ The graphical NE node (out or ending point of a physical link)
	 */
	public GraphicalNEPhysicalLinkContainer(NE_PhysicalLink nE_PhysicalLink_, GraphicalNENode nodeIn_, GraphicalNENode nodeOut_) {
		super(nE_PhysicalLink_, nodeIn_, nodeOut_);
		// Strokes and colors are set only here. drawSelf relies on the inner stroke and color
		// being non-null.
		init();
	}

	/**
	 * 
	 * init coloring
	 *
	 */
	protected void init(){
		/*
		 * Define interior line
		 */
		_linkStroke = new BasicStroke((float) 24.0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, (float) 1.0);
		// An alpha of 120 out of 255 keeps the wide band translucent, so what lies beneath shows
		// through.
		_linkColor = new BasicColor(new Color(200, 200, 200, 120));
		/*
		 * Define exterior line (which may help to give shadow effect)
		 */
		_linkStrokeExt = new BasicStroke((float) 48.0, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, (float) 1.0);
		// The outer line is twice as wide, so 12 px of it shows on each side of the inner line.
		// Its round caps reach 24 px past each centre.
		_linkColorExt = new BasicColor(new Color(220, 220, 220, 120));
	}

	  /* (non-Javadoc)
	 * @see draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink.GraphicalNEPhysicalLink#drawSelf(java.awt.Graphics2D)
	 */
	@Override
	protected void drawSelf(Graphics2D g_) {
		        Point inP = getNodeIn().getCenterForLink();
		        Point outP = getNodeOut().getCenterForLink();       
		        /*
		         * Save previous paint parameters
		         */
		        Stroke s = g_.getStroke();
		        /*
		         * draw 2 lines : an external border, and a central line
		         */
		        if( _linkStrokeExt!= null && _linkColorExt != null) {
			        // The outer line is drawn first so the inner line paints over it.
			        g_.setStroke(_linkStrokeExt);
			        g_.setColor(_linkColorExt.getColor());
			        g_.drawLine(inP.x, inP.y, outP.x, outP.y);
		        }
		        // Only the outer pair is checked for null. If the inner stroke or color is unset,
		        // this throws.
		        g_.setStroke(_linkStroke);
		        g_.setColor(_linkColor.getColor());
		        // Only the stroke is restored below. The color stays the inner line's, and the
		        // base class uses it for any arrowhead.
		        g_.drawLine(inP.x, inP.y, outP.x, outP.y);
		        /*
		         * restore paint parameters
		         */
		        g_.setStroke(s);
	  }
	  
}
