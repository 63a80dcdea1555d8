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
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * Encapsulate that how a physical link which size is variable. To define it, two possibilities:
 * - the graphical rendering depends on the size of the NE to be displayed.
 * - a defined size by the one which create this link
 * Also allow fading 
 * 
 *
 */
public class GraphicalNEPhysicalLinkVariableSize extends GraphicalNEPhysicalLink {
	
	/**
	 * Link color is chosen here.
	 */
	protected GenericColor _linkColor = null;
	/**
	 * stroke is computed here for the link
	 */
	private BasicStroke _linkStroke = null;
	/**
	 * factor applied to the size to get the stroke width
	 */
	private final float _stepSize = 1.0f;
	/**
	 * the size attribute-name to use to compute the graphical link width (equivalent to definedSize)
	 */
	private String sizeAttributName = null;
	/**
	 * defined size if defined in creation of the graphical link (equivalent to sizeAttributeName)<br>
	 * It is -1 if not defined
	 */
	private int definedSize = -1;
	/**
	 * to specify if the link is fading
	 */
	private boolean fading = false;
	/**
	 * The value to be used for transparency. Should be between 0 and 255
	 */
	private static final int	FADING = 90;

	/**
	 * 
	 * @param nE_PhysicalLink_ The NE physical link to be drawn
	 * @param nodeIn_ The graphical NE node (in or starting point of the physical link)
	 * @param nodeOut_ The graphical NE node (out or ending point of a physical link)
	 * @param sizeAttributname_ a name of the attribute to be used as the size. If null then a default width will be used
	 */
	public GraphicalNEPhysicalLinkVariableSize(NE_PhysicalLink nE_PhysicalLink_, GraphicalNENode nodeIn_, GraphicalNENode nodeOut_, String sizeAttributname_) {
		super(nE_PhysicalLink_, nodeIn_, nodeOut_);
		sizeAttributName = sizeAttributname_;
		// Here definedSize stays -1, so init() builds a 2 px stroke. getStroke() uses that stroke
		// only when the attribute name is null.
		init();
		nE_PhysicalLink_.addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable observable, Object change) {
				// This observer and the base-class one both receive each change. "LinkColor" must
				// carry a Color and "Fading" a non-null Boolean.
				Map.Entry<String, Object> attribute = (Map.Entry<String, Object>)change;
				if( attribute.getKey().equalsIgnoreCase("LinkColor") ) {
					_linkColor = new BasicColor( (Color)attribute.getValue());
				}
				if( attribute.getKey().equalsIgnoreCase("Fading") ) {
					fading = (Boolean)attribute.getValue();
				}
			}
		});
	}
	/**
	 * 
	 * @param nE_PhysicalLink_ The NE physical link to be drawn
	 * @param nodeIn_ The graphical NE node (in or starting point of the physical link)
	 * @param nodeOut_ The graphical NE node (out or ending point of a physical link)
	 * @param definedSize the size to use for this link
	 */
	public GraphicalNEPhysicalLinkVariableSize(NE_PhysicalLink nE_PhysicalLink_, GraphicalNENode nodeIn_, GraphicalNENode nodeOut_, int definedSize) {
		super(nE_PhysicalLink_, nodeIn_, nodeOut_);
		// This must be set before init(), which turns it into the stroke width. A negative value
		// other than -1 makes BasicStroke throw.
		this.definedSize = definedSize;
		init();
		nE_PhysicalLink_.addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable observable, Object change) {
				Map.Entry<String, Object> attribute = (Map.Entry<String, Object>)change;
				if( attribute.getKey().equalsIgnoreCase("LinkColor") ) {
					_linkColor = new BasicColor( (Color)attribute.getValue());
				}
				if( attribute.getKey().equalsIgnoreCase("Fading") ) {
					fading = (Boolean)attribute.getValue();
				}
			}
		});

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
		_linkStroke = new BasicStroke(((float)(definedSize != -1 ? definedSize : 2))*_stepSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, (float) 1.0);
		// The line is opaque dark grey until a "LinkColor" change arrives.
		_linkColor = new BasicColor(new Color(50, 50, 50, 255)); // Default color
	}
	
	/**
	 * 
	 * @return a BasicStroke
	 */
	protected BasicStroke getStroke() {
		BasicStroke toReturn;
		if( sizeAttributName == null )
			toReturn = _linkStroke;
		else {
			// get the size to use, via the definition of the NE physical link 
			Integer sizeLink = Integer.valueOf(getNEPhysicalLink().getAttributeValue(sizeAttributName).toString());
			// The attribute is read on every draw, so its value shows at the next repaint. It must
			// be non-null: an Integer, or the String of one as read from a topology file. With
			// _stepSize at 1.0, an attribute of 6 gives a 6 px line,
			// and a negative value makes BasicStroke throw.
			toReturn =  new BasicStroke(((float)sizeLink)*_stepSize, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, (float) 1.0);
		}
		return toReturn;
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
		         * draw the line
		         */
		        g_.setStroke(getStroke());
		        Color col = _linkColor.getColor();
		        if( fading ) {
		        	// The RGB is kept and the alpha becomes 90 of 255, about 35% opacity.
		        	col = new Color(col.getRed(), col.getGreen(), col.getBlue(), FADING);
		        }
		        g_.setColor(col);
		        g_.drawLine(inP.x, inP.y, outP.x, outP.y);
		        /*
		         * Manage fading
		         */
		        if( fading && arrowSize > 0 ) {
		        	// The head is filled white first so the translucent fill over it does not
		        	// blend with the line beneath. Because col stays set, draw() fills it once
		        	// more in col afterwards.
		        	g_.setColor(Color.WHITE);
		        	super.paintArrowHead(g_, arrowSize);
		        	g_.setColor(col);
		        	super.paintArrowHead(g_, arrowSize);
		        }
		        /*
		         * restore paint parameters
		         */
		        g_.setStroke(s);
	  }
}
