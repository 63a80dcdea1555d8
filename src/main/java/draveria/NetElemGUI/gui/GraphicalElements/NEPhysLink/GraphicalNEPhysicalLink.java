package draveria.NetElemGUI.gui.GraphicalElements.NEPhysLink;

import draveria.NetElemGUI.data.NE_PhysicalLink;
import draveria.NetElemGUI.gui.GraphicalElements.GraphicalItem;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENode;
import draveria.NetElemGUI.gui.GraphicalElements.NENode.GraphicalNENodeDefault;
import draveria.NetElemGUI.gui.NetworkPanel;
import draveria.NetElemGUI.gui.NetworkPanelLayer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * Encapsulate that how a physical link is drawn.<br>
 * 
 *
 */
public abstract class GraphicalNEPhysicalLink implements GraphicalItem {
	/**
	 * For the arrow calcul
	 */
	private final static double TanPIdiv16 = Math.tan(Math.PI / 16);

	/**
	 * Physical link of the graphical object
	 */
	private NE_PhysicalLink _nE_PhysicalLink = null;
	/**
	 * graphical NE Node where the link start
	 */
	private GraphicalNENode _nodeIn = null;
	/**
	 * graphical NE Node where the link stops
	 */
	private GraphicalNENode _nodeOut = null;
	/**
	 * arrow size of the physical link as defined in the physical link object, 0 by default
	 */
	protected int arrowSize = 0;
	/**
	 * use Stroke to get the proper aspect of the arrow.
	 */
	private static final BasicStroke arrowStroke = new BasicStroke((float) 1.0, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, (float) 1.0);

	/**
	 * 
	 * @param nE_PhysicalLink_ The NE physical link to be drawn
	 * @param nodeIn_ The graphical NE node (in or starting point of the physical link)
	 * @param nodeOut_ The graphical NE node (out or ending point of a physical link)
	 */
	public GraphicalNEPhysicalLink(NE_PhysicalLink nE_PhysicalLink_, GraphicalNENode nodeIn_, GraphicalNENode nodeOut_) {
		_nE_PhysicalLink = nE_PhysicalLink_;
		this._nodeIn = nodeIn_;
		this._nodeOut = nodeOut_;
		/*
		 * get ArrowSize dynamical change
		 */
		nE_PhysicalLink_.addObserver(new Observer() {
			@SuppressWarnings("unchecked")
			@Override
			public void update(Observable observable, Object change) {
				// Every notification from the physical link must carry a Map.Entry with a String
				// key. Any other argument throws ClassCastException inside the notifier's call.
				// Keys are matched ignoring case.
				Map.Entry<String, Object> attribute = (Map.Entry<String, Object>)change;
				if( attribute.getKey().equalsIgnoreCase("ArrowSize") ) {
					// The value must be a non-null Integer, or unboxing throws. Zero or a negative
					// value turns the arrow off in draw().
					arrowSize = (Integer) attribute.getValue();
				}
			}
		});
	}

	/**
	 * To get access to the physical link which is encapsulated.
	 * @return the NEPhysical link
	 */
	public NE_PhysicalLink getNEPhysicalLink() {
		return _nE_PhysicalLink;
	}

	/**
	 * @return the nodeIn
	 */
	public GraphicalNENode getNodeIn() {
		return _nodeIn;
	}

	/**
	 * @return the nodeOut
	 */
	public GraphicalNENode getNodeOut() {
		return _nodeOut;
	}

	  @Override
	  public boolean contains(int x_, int y_) {
	    return false;  // Default links are non selectable
	  }

	  /**
	   * Default GPhysicalLink are non movable
	   */
	  @Override
	  public void move(int x_, int y_) {
	  }

	  @Override
	  public void draw(Graphics2D g_) {
			/*
			 * Draw the link of the physical link
			 */
		  drawSelf(g_);
		  /*
		   * Draw the arrow according to the value specified in the physical link
		   */
		  if( arrowSize > 0 ) {
			  // The head is drawn after drawSelf so it lies on top of the line. It uses whatever
			  // color drawSelf left set.
			  paintArrowHead(g_, arrowSize);
		  }

	  }
	  
	  protected abstract void drawSelf(Graphics2D g_);

	  /**
	   * 
	   * Paint and arrowHead at the end of the GPhysicalLink
	   *
	   * @param g2_ Graphics2D graphical context to be used to draw
	   * @param size_ the size to be drawn
	   * 
	   */
	  protected void paintArrowHead(Graphics2D g2_, double size_) {
		  Point inP = getNodeIn().getCenterForLink();
		  Point outP = getNodeOut().getCenterForLink();       
		  /*
		   * Save previous paint parameters
		   */
		  Stroke s = g2_.getStroke();
		  /*
		   * Define a fit stroke for the arrowHead 
		   */
		  g2_.setStroke(arrowStroke);
		  /*
		   * Now draw the arrowHead
		   */
		  double xs_ = inP.x;
		  double ys_ = inP.y;
		  double xd_ = outP.x;
		  double yd_ = outP.y;
		  /*
		   * Estimate the diameter of the object to be pointed (if we point a node).
		   * Also consider the size of the arrow.  
		   */
		  double diam;
		  try {
			  // Nodes that are not GraphicalNENodeDefault go to the catch below and use the
			  // bounding-box diagonal.
			  GraphicalNENodeDefault dest = (GraphicalNENodeDefault)(getNodeOut());
			  switch(dest.getMyBaseType()) {
			  case CIRCLE:
			  case DASHED_CIRCLE:
				  // Circles use the full width, not the radius, so the head's base is pulled back
				  // by one whole width plus the size margin.
				  diam = dest.getWidth();					
				  break;
			  case OVAL:
			  case OCTO:
				  double d = Math.max(dest.getHeight(), dest.getWidth());
				  diam = Math.sqrt( dest.getHeight()*dest.getHeight() + dest.getWidth()*dest.getWidth());					
				  break;
			  default:
				  diam = Math.sqrt( dest.getHeight()*dest.getHeight() + dest.getWidth()*dest.getWidth());					
				  break;
			  }
		  } catch(ClassCastException cce) {
			  GraphicalNENode dest = getNodeOut();
			  diam = Math.sqrt( dest.getHeight()*dest.getHeight() + dest.getWidth()*dest.getWidth()); 
		  }
		  /*
		   * calcul round value : diam ====> 1
		   */
		  double d = Math.sqrt( (xd_ - xs_)*(xd_ - xs_)  +  (yd_ - ys_)*(yd_ - ys_));
		  // Coincident centres give no direction, so no arrow is drawn. The stroke is still
		  // restored below.
		  if( d != 0 ) {
			  /*
			   * Compute dd from diam to get it in the referential Out ==> 1. Also allow a little space between the center of 
			   * the object to attach the arrowHead and the start of the arrowHead
			   */
			  diam = diam / d;
			  // Example: centres 100 apart, circle width 20, size 15. Then diam = 0.2 and d =
			  // 0.2*15/30 = 0.1, so the base sits 0.3 of the way back, 30 px from the target
			  // centre.
			  d = ( diam * size_ ) / 30;
			  /*
			   * Modify input to move the beginning of the arrowHead of 'd' : 0 < d < 1 
			   */
			  xs_ = xd_ - (d+diam)*(xd_-xs_);
			  ys_ = yd_ - (d+diam)*(yd_-ys_);        

			  Polygon p = new Polygon();
			  // Each base corner is offset perpendicular to the segment by its length times
			  // tan(PI/16), about 0.2. The head's half-angle at the tip is therefore PI/16 (11.25
			  // degrees). The casts truncate to whole pixels.
			  p.addPoint((int)( xs_ + (ys_ - yd_)*TanPIdiv16 ), (int)( ys_ - (xs_ - xd_) * TanPIdiv16));
			  p.addPoint((int)( xs_ - (ys_ - yd_)*TanPIdiv16 ), (int)( ys_ + (xs_ - xd_) * TanPIdiv16));
			  p.addPoint((int)( xd_ - 0*diam*(xd_-xs_) ), (int)( yd_ - 0*diam*(yd_-ys_) ));        
			  g2_.fillPolygon(p);
		  }
		  /*
		   * restore context 
		   */
		  g2_.setStroke(s);
	  }
	  
	  @Override
	  public void removeFromList(LinkedList<GraphicalItem> list_) {
	    // LinkedList.remove drops only the first element equal to this link.
	    list_.remove(this);
	  }
  
	/**
	 * This function retrieve the graphical NE physical link which is in the network panel passed as
	 * parameter, and for the NE Physical link passed as well. If none is found then null is
	 * returned<br>
	 * 
	 * @param nePhysicalLink_ A NE physical link
	 * @param networkPanel_ The network panel which MUST contain the physical link
	 * @return null if the physical link is not in the network panel or the found object.
	 */
	public static GraphicalNEPhysicalLink getPhysicalLinkInNetworkPanel(	NE_PhysicalLink nePhysicalLink_
																				, NetworkPanel networkPanel_) {
		// A null panel or a null link gives null rather than an exception.
		if( networkPanel_ == null || nePhysicalLink_ == null )
			return null;
		GraphicalNEPhysicalLink graphicalNEPhysicalLink = null;
		LinkedList<NetworkPanelLayer> networkPanelLayerList = networkPanel_.getLayerList();
		if( networkPanelLayerList != null ) {
			Iterator<NetworkPanelLayer> it = networkPanelLayerList.iterator();
			boolean found = false;
			if( it != null ) {
				while(		!found
						&&	it.hasNext()) {
					NetworkPanelLayer networkPanelLayer = it.next();
					if( networkPanelLayer != null ) {
						LinkedList<GraphicalItem> graphicalItemList = networkPanelLayer.getItemList();
						if( graphicalItemList != null ) {
							Iterator<GraphicalItem> itGraphicalItem = graphicalItemList.iterator();
							while(		!found
									&&	itGraphicalItem.hasNext()) {
								GraphicalItem graphicalItem = itGraphicalItem.next();
								if( graphicalItem instanceof GraphicalNEPhysicalLink ) {
									GraphicalNEPhysicalLink currentGraphicalNEPhysicalLink = (GraphicalNEPhysicalLink)graphicalItem;
									// Links are matched by identity, not equals(), and the first
									// match in layer order wins. Null layers and null item lists
									// are skipped.
									if(    currentGraphicalNEPhysicalLink._nE_PhysicalLink == nePhysicalLink_ ) {
										graphicalNEPhysicalLink = currentGraphicalNEPhysicalLink;
										found = true;
									}
								}
							}
						}
					}
				}
			}
		}
		return graphicalNEPhysicalLink;
	}

}
