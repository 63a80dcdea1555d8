/*
 * Draws a network element on a Piccolo canvas as an icon over a tinted rectangle, with a bold name
 * label below it and a pop-up info text beside it. The node tracks a NetElement's location with
 * the y axis flipped in both directions: updateElement moves the node, and offset changes or
 * finished drags write the flipped location back to the element. One input handler drives hover
 * tinting, click-to-toggle selection, dragging and wheel zoom forwarded to onFrameZoomed. It shows
 * the info text on press and has a background thread hide it two seconds after release. Selection
 * changes restyle the background border and notify SelectionEventListeners, and equality and
 * hashing depend only on the wrapped element.
 */
package umf.core.netmodel.pic;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventListener;
import edu.umd.cs.piccolo.nodes.PImage;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

import umf.common.ISelectable;
import umf.common.SelectionEvent;
import umf.common.SelectionEventListener;
import umf.common.controls.picco.PNodeEx;
import umf.common.model.NetElement;
import umf.core.NEMdata;
import umf.core.netmodel.pic.nem.PNEM;

public class PNetElement extends PNodeEx implements ISelectable {

	private static final long serialVersionUID = 1L;

	/**
	 * Background alpha at rest; ALPHA_OVER replaces it while the pointer hovers, and the RGB is
	 * kept in both cases.
	 */
	public final static int ALPHA_NORMAL = 180;
	public final static int ALPHA_OVER = 255;

	public final static Color DEF_COLOR = new Color(255, 50, 50, ALPHA_NORMAL);
	public final static Stroke STROKE_NORMAL = new BasicStroke(2.5f);
	public final static Stroke STROKE_SELECTED = new BasicStroke(2.5f);
	/**
	 * Alpha 0 makes the border invisible when the node is not selected, even though the stroke
	 * width matches the selected one.
	 */
	public final static Paint STROKE_PAINT_NORMAL = new Color(0, 0, 0, 0);
	public final static Paint STROKE_PAINT_SELECTED = Color.black;

	/**
	 * Captures PText's default paint so that setHighlighted(false) can restore the name label's
	 * original background.
	 */
	private final static Paint DEF_TEXT_BG = new PText().getPaint();
	private final static Paint HIGHLIGHTED_TEXT_BG = Color.yellow;

	protected final static String DEF_ICON_FILE = "./images/antenna3.png";

	protected final static String NL = System.getProperty("line.separator");

	protected NetElement element;

	protected PNode background;
	protected PText name;
	protected PImage icon;
	protected PText infoText;

	/**
	 * Pending thread that hides the info text; a new press or release interrupts it so that an
	 * older timer cannot remove text that is being shown again.
	 */
	protected Thread infoTextHideT = null;

	protected boolean isSelected;
	protected PBasicInputEventHandler selectionListener;
	protected boolean isSelectable = true;
	protected boolean isDraggable = true;
	protected boolean isBGZoomable = true;
	protected boolean isBGVisible = true;
	/**
	 * Last element location applied, in element (unflipped) coordinates; updateElement skips
	 * setOffset when the location has not changed.
	 */
	protected Point2D lastLoc = null;

	protected List<PNEM> managingNEMs = new LinkedList<PNEM>();

	protected EventListenerList listenerList;

	public PNetElement() {
		initialize();
	}

	/**
	 * The icon is created first because updateBackground sizes the default background from the
	 * icon's bounds.
	 */
	private void initialize() {
		try{
			icon = new PImage(new File(getIconFile()).toURI().toURL());
			addChild(icon);
		}
		catch (MalformedURLException e1){
			e1.printStackTrace();
		}
		updateBackground();
		// Used only when an overriding updateBackground leaves background unset.
		if (background == null)
			background = PPath.createRectangle(0f, 0f, 100f, 100f);
		// The paint must be set before setBGVisible, which keeps the current paint's RGB.
		background.setPaint(getInitColor());
		((PPath) background).setStrokePaint(STROKE_PAINT_NORMAL);
		setBGVisible(isBGVisible);
		// isSelected starts false, so this returns at the equality check, before the
		// not-yet-created listenerList would be used.
		setSelected(false);
		addChild(background);
		// Puts the background behind the icon and name, which were added as children earlier or
		// later.
		background.moveToBack();

		name = new PText("");
		name.setFont(name.getFont().deriveFont(14f).deriveFont(Font.BOLD));
		addChild(name);

		infoText = new PText("");
		// Nearly opaque white. The text is not a child of this node; it is added to the parent
		// when shown, so it can sit beside the node.
		infoText.setPaint(new Color(255, 255, 255, 240));

		// Every setOffset or offset, including the ones made by updateElement and drags, pushes
		// the flipped position to the element; offset (30, -40) becomes location (30, 40).
		addPropertyChangeListener("transform", new PropertyChangeListener(){
			@Override
			public void propertyChange(PropertyChangeEvent event){
				if (element != null){
					// the element's y axis is the inverse of the canvas y axis
					Point2D location = getOffset();
					location = new Point2D.Double(location.getX(), -location.getY());
					element.setLocation(location);
				}
			}
		});

		selectionListener = new PBasicInputEventHandler(){
			// Set by drags and cleared on release after the location is written. It also stops
			// wheel events from repositioning the info text mid-drag.
			private boolean dragged = false;
			@Override
			public void mouseEntered(PInputEvent event){
				super.mouseEntered(event);
				// Hover tinting is skipped when the event reports the left button, so a drag
				// passing over the node leaves its alpha unchanged.
				if (!event.isLeftMouseButton()){
					Color c = getColor();
					background.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), getColorAlphaOver()));
				}
			}
			@Override
			public void mouseClicked(PInputEvent event){
				super.mouseClicked(event);
				if (!isSelectable)
					return;
				// The field check above only governs clicks; setSelected still refuses to select
				// when isSelectable() reports the handler is not registered.
				event.setHandled(true);
				setSelected(!isSelected);
			}
			@Override
			public void mouseExited(PInputEvent event){
				super.mouseExited(event);
				if (!event.isLeftMouseButton()){
					Color c = getColor();
					// Restores alpha 0 when the background is hidden, so hovering cannot leave a
					// hidden background visible.
					background.setPaint(new Color(c.getRed(), c.getGreen(), c.getBlue(), isBGVisible ? getColorAlphaNormal() : 0));
				}
			}
			public void mousePressed(PInputEvent event){
				event.setHandled(true);

				infoText.setText(getInfoText());
				// Places the text 10 units right of half the background width and centers it
				// vertically on the node; offset (100, 50), width 40 and text height 20 give (130,
				// 40).
				infoText.setOffset(getOffset().getX() + background.getWidth() / 2 + 10, getOffset().getY() - infoText.getHeight() / 2);
				if (getParent() != null)
					getParent().addChild(infoText);
				infoText.moveToFront();
				// Cancels any pending hide so the text stays up while the button is held.
				if (infoTextHideT != null){
					infoTextHideT.interrupt();
					infoTextHideT = null;
				}
			}
			@Override
			public void mouseDragged(PInputEvent event){
				if (!isDraggable)
					return;
				offset(event.getDelta().width, event.getDelta().height);
				event.setHandled(true);
				dragged = true;

				infoText.setText(getInfoText());
				// The text moves by the same delta so it stays beside the dragged node.
				infoText.offset(event.getDelta().width, event.getDelta().height);
			}
			public void mouseReleased(PInputEvent event){
				event.setHandled(true);

				// A hide is scheduled on every release, whether or not a drag happened.
				waitAndHideInfoText();

				if (!dragged)
					return;
				dragged = false;
				Point2D location = getOffset();
				location = new Point2D.Double(location.getX(), -location.getY());
				// The flipped location is written to the element only when a drag actually moved
				// the node.
				element.setLocation(location);
			}
			public void mouseWheelRotated(PInputEvent e){
				if (!isBGZoomable)
					return;
				// Another handler has already consumed this wheel event.
				if (e.isHandled())
					return;
				e.setHandled(true);
				// Each wheel notch counts 4, or 1 with Control held; a rotation of -2 sends -8, or
				// -2 with Control.
				double scale = 4d;
				if (e.isControlDown()){
					scale = 1d;
				}
				onFrameZoomed(scale * e.getWheelRotation());

				if (!dragged){

					infoText.setText(getInfoText());
					infoText.setOffset(getOffset().getX() + background.getWidth() / 2 + 10, getOffset().getY() - infoText.getHeight() / 2);
					if (getParent() != null)
						getParent().addChild(infoText);
					infoText.moveToFront();

					waitAndHideInfoText();
				}
			}
		};
		addInputEventListener(selectionListener);

		listenerList = new EventListenerList();
	}

	/**
	 * Overridable; the default builds a rectangle matching the icon's full bounds only when no
	 * background exists yet.
	 */
	protected void updateBackground(){
		if (background == null){
			Rectangle2D r = icon.getFullBounds().getBounds2D();
			background = PPath.createRectangle((float)r.getMinX(), (float)r.getMinY(), (float)r.getWidth(), (float)r.getHeight());
		}
	}

	public Color getInitColor(){
		return DEF_COLOR;
	}

	/**
	 * Assumes the background paint is a Color, which every setter in this class keeps true.
	 */
	public Color getColor(){
		return (Color) background.getPaint();
	}

	/**
	 * Keeps the current alpha so that the hover and visibility state survive a color change; null
	 * falls back to DEF_COLOR's RGB.
	 */
	public void setColor(Color color){
		if (color == null)
			color = DEF_COLOR;
		background.setPaint(new Color(color.getRed(), color.getGreen(),
									  color.getBlue(), ((Color) background.getPaint()).getAlpha()));
	}

	public int getColorAlphaNormal(){
		return ALPHA_NORMAL;
	}

	public int getColorAlphaOver(){
		return ALPHA_OVER;
	}

	public void dispose(){
		if (getParent() != null)
			getParent().removeChild(infoText);
	}

	/**
	 * Lists each managing NEM as "name:id" on its own line, trims the final separator and appends
	 * one, then adds "Loc: (x, y) m" with y negated back to element coordinates and both values
	 * truncated to int.
	 */
	protected String getInfoText(){
		String nems = "";
		if (managingNEMs.size() > 0){
			String NL = System.getProperty("line.separator");
			nems = "Managing NEMs: ";
			for (PNEM pNEM : managingNEMs){
				NEMdata nemData = pNEM.getNEMData();
				nems += nemData.getManifest().getName() + ":" + nemData.getInstanceID().getID() + NL;
			}
			nems = nems.substring(0, nems.length() - NL.length());
			nems += NL;
		}
		return nems + "Loc: (" + (int) getOffset().getX() + ", " + (int) -getOffset().getY() + ") m";
	}

	/**
	 * The interrupted timer's sleep throws, so it skips its removal. The replacement thread sleeps
	 * 2000 ms, then detaches the text from the parent.
	 */
	private void waitAndHideInfoText(){
		if (infoTextHideT != null)
			infoTextHideT.interrupt();
			infoTextHideT = new Thread(){
				@Override
				public void run(){
				try{
					Thread.sleep(2000);
					if (getParent() != null)
						getParent().removeChild(infoText);
					infoTextHideT = null;
				}
				catch (InterruptedException ignore){
				}
			}
		};
		infoTextHideT.start();
	}

	public NetElement getElement(){
		return element;
	}

	public void setElement(NetElement element){
		name.setText(element.getUri().toString().replaceAll("^.*://", ""));
		updateElement(element);
	}

	/**
	 * A null element places the node at (0, 0). Because lastLoc starts null, the first call always
	 * sets the offset.
	 */
	public void updateElement(NetElement element){
		this.element = element;
		onElementUpdated();
		// Centers the name horizontally under the icon, with its top on the icon's bottom edge.
		name.setOffset((icon.getFullBounds().getCenterX()) - (name.getWidth() / 2), icon.getFullBounds().getMaxY());
		Point2D location = new Point2D.Double(0, 0);
		if (element != null){
			location = element.getLocation();
		}
		
		if (!location.equals(lastLoc)){
			lastLoc = new Point2D.Double(location.getX(), location.getY());
			location = new Point2D.Double(location.getX(), -location.getY());
			setOffset(location);
		}
	}

	/**
	 * Hook for subclasses, called after the element is stored and before the name and location are
	 * laid out.
	 */
	protected void onElementUpdated(){
	}

	protected void onFrameZoomed(double delta){
	}
	
	protected String getIconFile(){
		return DEF_ICON_FILE;
	}

	public PImage getIcon(){
		return icon;
	}

	public void setIcon(PImage icon){
		this.icon = icon;
	}

	/**
	 * Reports whether the selection handler is registered, not the isSelectable field; setSelected
	 * relies on this.
	 */
	@Override
	public boolean isSelectable(){
		return containsInputEventListener(selectionListener);
	}

	@Override
	public void setSelectable(boolean isSelectable){
		// Turning selectability off while selected deselects the node, which fires a selection
		// event.
		this.isSelectable = isSelectable;
		if (isSelected && !isSelectable)
			setSelected(false);
	}

	public boolean isDraggable(){
		return isDraggable;
	}

	public void setDraggable(boolean isDraggable){
		this.isDraggable = isDraggable;
	}

	public boolean isBGZoomable(){
		return isBGZoomable;
	}

	public void setBGZoomable(boolean isBGZoomable){
		this.isBGZoomable = isBGZoomable;
	}

	public boolean isBGVisible(){
		return isBGVisible;
	}

	/**
	 * Keeps the RGB and sets alpha to the normal value or to 0, so a hidden background can be
	 * shown again in its color.
	 */
	public void setBGVisible(boolean isBGVisible){
		this.isBGVisible = isBGVisible;
		Color c = (Color) background.getPaint();
		Color newC = new Color(c.getRed(), c.getGreen(), c.getBlue(), isBGVisible ? getColorAlphaNormal() : 0);
		background.setPaint(newC);
	}

	@Override
	public boolean isSelected(){
		return isSelected;
	}

	@Override
	public void setSelected(boolean isSelected){
		// Returning before any state change means that no-op calls fire no event.
		if (isSelected && !isSelectable())
			return;
		if (this.isSelected == isSelected)
			return;
		this.isSelected = isSelected;
		((PPath) background).setStroke(isSelected ? STROKE_SELECTED : STROKE_NORMAL);
		((PPath) background).setStrokePaint(isSelected ? STROKE_PAINT_SELECTED : STROKE_PAINT_NORMAL);
		// The event lists only this node as changed.
		List<PNode> changedSelections = new LinkedList<PNode>();
		changedSelections.add(this);
		fireSelectionChangedEvent(new SelectionEvent(this, changedSelections));
	}

	/**
	 * Highlighting is stored only as the name label's paint, so this compares it with the
	 * highlight color.
	 */
	public boolean isHighlighted(){
		return HIGHLIGHTED_TEXT_BG.equals(name.getPaint());
	}

	public void setHighlighted(boolean isHighlighted){
		if (isHighlighted){
			name.setPaint(HIGHLIGHTED_TEXT_BG);
		}
		else
		{
			name.setPaint(DEF_TEXT_BG);
		}
	}

	public String getElementName(){
		return name.getText();
	}

	public void addManagingNEM(PNEM pNem){
		managingNEMs.add(pNem);
	}

	public void removeManagingNEM(PNEM pNEM){
		managingNEMs.remove(pNEM);
	}

	public void clearManagingNEMs(){
		managingNEMs.clear();
	}

	private boolean containsInputEventListener(PInputEventListener listener){
		for (PInputEventListener l : getInputEventListeners())
			if (l.equals(listener))
				return true;
		return false;
	}

	@Override
	public void addSelectionEventListener(SelectionEventListener listener){
		listenerList.add(SelectionEventListener.class, listener);
	}

	@Override
	public void removeSelectionEventListener(SelectionEventListener listener){
		listenerList.remove(SelectionEventListener.class, listener);
	}

	/**
	 * Listeners registered for SelectionEventListener are each called synchronously, on the
	 * caller's thread.
	 */
	private void fireSelectionChangedEvent(SelectionEvent e){
		for (SelectionEventListener l : listenerList.getListeners(SelectionEventListener.class))
			l.selectionChanged(e);
	}

	@Override
	public int hashCode(){
		// Gives 31 plus the element's hash, or 31 when there is no element, which stays consistent
		// with equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((element == null) ? 0 : element.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison, so a subclass instance never equals a base-class instance that
		// wraps the same element.
		if (getClass() != obj.getClass())
			return false;
		PNetElement other = (PNetElement) obj;
		if (element == null){
			if (other.element != null)
				return false;
		}
		else if (!element.equals(other.element))
			return false;
		return true;
	}

}
