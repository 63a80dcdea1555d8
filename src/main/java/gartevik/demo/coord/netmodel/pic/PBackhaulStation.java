/*
 * Draws a backhaul station together with one PFemto node and one dashed link line per femto; these
 * nodes and lines are added to the station's parent, not to the station. A shared property
 * listener on the station and on every femto node redraws all links whenever any of them moves.
 * setElement must run after a parent is set, because it adds and removes nodes on that parent.
 * updateElement then refreshes femtos by URI. Control-drag shifts all femto nodes by the drag
 * delta, and control-click sets their selection.
 */
package gartevik.demo.coord.netmodel.pic;

import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventFilter;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.util.PDimension;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import umf.common.model.NetElement;

import gartevik.demo.coord.netmodel.BackhaulStation;
import gartevik.demo.coord.netmodel.Femto;

public class PBackhaulStation extends PCell
{
	// Naive serial UID
	private static final long serialVersionUID = 1L;
	
	// Data
	protected List<PFemto> pFemtos = null;
	
	// Listeners
	protected PropertyChangeListener moveListener;
	
	// Flags
	private boolean updateLinksEnabled = true;
	
	
	public PBackhaulStation()
	{
		initialize();
	}

	private void initialize()
	{
		// Edge updater
		moveListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event){updatePLinks();}
		};
		// Transform changes include changes of offset, so moving the station redraws every link.
		addPropertyChangeListener(PROPERTY_TRANSFORM, moveListener);
		
		// Dragger
		addInputEventListener(new PBasicInputEventHandler() {
				{
					// Only left-button events reach this handler.
					setEventFilter(new PInputEventFilter(InputEvent.BUTTON1_MASK));
				}
				public void mouseDragged(PInputEvent event)
				{
					if(event.isControlDown()) dragFemtos(event.getDelta());
				}
				public void mouseClicked(PInputEvent event)
				{
					if(event.isControlDown())
					{
						// Each femto takes the opposite of the station's own selection state, not
						// the opposite of its own.
						for(PFemto pFemto : getPFemtos()) pFemto.setSelected(!isSelected());
					}
				}
		});
	}
	
	
	
	@Override
	public void dispose()
	{
		// Femto nodes and links live on the parent, so they are removed there before the station's
		// own disposal. Without a parent, nothing is removed.
		if(getParent() != null)
		{
			for(PFemto pFemto: getPFemtos())
			{
				pFemto.dispose();
				
				getParent().removeChild(pFemto);
				getParent().removeChild(pFemto.getBackhaulLink());
			}
		}
		super.dispose();
	}
	
	
	@Override
	public BackhaulStation getElement(){return (BackhaulStation)super.getElement();}

	@Override
	public void setElement(NetElement element) 
	{
		if(!(element instanceof BackhaulStation))
			throw new IllegalArgumentException("Element must be an instance of " + BackhaulStation.class.getName());
		
		BackhaulStation backSta = (BackhaulStation)element;
		
		// Set femtos
		int numPrev = getPFemtos().size();
		int numNew = backSta.getFemtos().size();
		
		// Grows the node list to match the femto count. Each new node copies the station's display
		// flags, shares the move listener, and gets a fresh link line on the parent.
		for(; numPrev < numNew; numPrev++)
		{
			PFemto pFemto = new PFemto();
			pFemto.setSelectable(isSelectable);
			pFemto.setDraggable(isDraggable);
			pFemto.setBGZoomable(isBGZoomable);
			pFemto.setBGVisible(isBGVisible);
			pFemto.addPropertyChangeListener(PROPERTY_TRANSFORM, moveListener);
			
			getParent().addChild(pFemto);

			getPFemtos().add(pFemto);
			
			PPath pLink = newPLink();
			getParent().addChild(pLink);
			
			pFemto.setBackhaulLink(pLink);
		}
		
		// Shrinks the list by removing nodes from its front, together with their links.
		for(; numPrev > numNew; numPrev--)
		{
			PFemto pFemto = getPFemtos().get(0);
			getParent().removeChild(pFemto);
			pFemtos.remove(pFemto);
			
			getParent().removeChild(pFemto.getBackhaulLink());
		}
		
		// Femtos are matched to nodes by position in the set's iteration order, so a node may be
		// bound to a different femto between calls. Each link is then redrawn from the station's
		// offset to the femto's offset.
		Iterator<PFemto> iterPFemto = pFemtos.iterator();
		for(Femto femto : backSta.getFemtos())
		{
			PFemto pFemto = iterPFemto.next();
			pFemto.setElement(femto);
			
			// Set link
			pFemto.getBackhaulLink().setPathToPolyline(new Point2D[]{getOffset(), pFemto.getOffset()});
		}
		
		// Call default handler
		super.setElement(element);
	}
	
	/**
	 * Unlike setElement, this adds and removes no nodes. It finds each femto's node by URI, so
	 * every femto must already have a node from an earlier setElement.
	 */
	public void updateElement(NetElement element)
	{
		if(!(element instanceof BackhaulStation))
			throw new IllegalArgumentException("Element must be an instance of " + BackhaulStation.class.getName());
		
		super.updateElement(element);
		
		BackhaulStation backSta = (BackhaulStation)element;

		for(Femto femto : backSta.getFemtos())
		{
			PFemto pFemto = getPFemto(femto);
			pFemto.updateElement(femto);
			
			// Set link
			pFemto.getBackhaulLink().setPathToPolyline(new Point2D[]{getOffset(), pFemto.getOffset()});
		}
	}
	
	
	/**
	 * A 3-pixel blue dashed line with 9-unit dashes. It is not pickable, so clicks reach the cells
	 * beneath it.
	 */
	private PPath newPLink()
	{
		PPath pLink = PPath.createLine(0, 0, 1, 1);
		pLink.setStroke(new BasicStroke(3,
			    							BasicStroke.CAP_BUTT,
			    							BasicStroke.JOIN_BEVEL, 0,
			    							new float[]{9},0));
		pLink.setStrokePaint(Color.blue);
		pLink.setPickable(false);
		
		return pLink;
	}
	
	
	/**
	 * Turns off the shared listener while offsetting, so a femto's move does not redraw every
	 * link. Only the moved femto's link is redrawn.
	 */
	private void dragFemtos(PDimension delta)
	{
		updateLinksEnabled = false;
		
		for(PFemto pFemto : getPFemtos())
		{
			pFemto.offset(delta.getWidth(), delta.getHeight());
			pFemto.getBackhaulLink().setPathToPolyline(new Point2D[]{getOffset(), pFemto.getOffset()});
		}
		
		updateLinksEnabled = true;
	}
	
	private void updatePLinks()
	{
		if(!updateLinksEnabled) return;
		
		for(PFemto pFemto : getPFemtos())
			pFemto.getBackhaulLink().setPathToPolyline(new Point2D[]{getOffset(), pFemto.getOffset()});
	}
	
	
	
	/**
	 * Creates the list lazily, so callers never get null.
	 */
	public List<PFemto> getPFemtos()
	{
		if(pFemtos == null) pFemtos = new ArrayList<PFemto>();
		return pFemtos;
	}
	public PFemto getPFemto(Femto femto)
	{
		return getPFemto(femto.getUri());
	}
	/**
	 * Linear scan by URI. Returns null when no node matches.
	 */
	public PFemto getPFemto(URI pFemtoUri)
	{
		for(PFemto pFemto: getPFemtos())
			if(pFemto.getElement().getUri().equals(pFemtoUri)) return pFemto;
		return null;
	}
}
