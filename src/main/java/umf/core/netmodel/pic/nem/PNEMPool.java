/*
 * Shows the available NEMs as a vertical column of PNEM nodes inside a framed panel pinned to the
 * top-right of the canvas view, and turns mouse input on each PNEM into pool events for registered
 * listeners. addNEM and removeNEM keep the list, the frame's children and the layout in step. pack
 * stacks the column and sizes the frame, and position places the whole pool again after a canvas
 * resize. Each PNEM gets its own input handler, which shows a hint on hover, moves the node while
 * it is dragged, fires selected, dragged and dropped events, and repacks on release so that the
 * node returns to its column slot.
 */
package umf.core.netmodel.pic.nem;

import edu.umd.cs.piccolo.PCanvas;
import edu.umd.cs.piccolo.event.PBasicInputEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;
import edu.umd.cs.piccolo.event.PInputEventListener;
import edu.umd.cs.piccolo.nodes.PPath;
import edu.umd.cs.piccolo.nodes.PText;
import edu.umd.cs.piccolo.util.PBounds;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.EventListenerList;

import umf.common.controls.picco.PNodeEx;
import umf.common.nem.NEMState;
import umf.core.NEMdata;
import umf.core.netmodel.pic.PNetwork;

public class PNEMPool extends PNodeEx {
	
	private static final long serialVersionUID = 1L;
	private static final String DEPLOY_HINT = "[Drag'n'drop to deploy over equipment]";
	private static final String UNDEPLOY_HINT = "[Drag'n'drop to re-/undeploy or delete]";

	protected PCanvas canvas;
	protected PPath frame;
	protected PText title;
	protected Color bgColor = new Color(240, 240, 240, 240);
	/**
	 * PNEMs in display order, stacked top to bottom by pack; there is at most one per base URI,
	 * because addNEM removes any match first.
	 */
	protected List<PNEM> pNEMs = new LinkedList<PNEM>();
	protected PNetwork pNetwork;
	/**
	 * Scale applied to every PNEM, both to new ones in addNEM and to existing ones in setNemScale.
	 */
	protected double nemScale = 1;
	
	private EventListenerList listenerList = new EventListenerList();

	public PNEMPool(PCanvas canvas, PNetwork pNetwork) {
		this.canvas = canvas;
		this.pNetwork = pNetwork;
		this.initialize();
	}
	
	private void initialize() {
		// the frame
		frame = PPath.createRectangle(0, 0, 150, 150);
		addChild(frame);
		frame.setPaint(bgColor);
		frame.setStroke(new BasicStroke(1.5f));
		
		// the title
		title = new PText("              Available NEMs              ");
		title.setFont(title.getFont().deriveFont(Font.BOLD).deriveFont(13.0f));
		frame.addChild(title);
		
		canvas.addComponentListener(new ComponentListener() {
			public void componentShown(ComponentEvent arg0) {}
			// Only resizes matter, because the pool is placed relative to the camera's view
			// bounds, which change with the canvas size.
			public void componentResized(ComponentEvent arg0) { position(); }
			public void componentMoved(ComponentEvent arg0) {}
			public void componentHidden(ComponentEvent arg0) {}
			
		});
		
		layout();
	}

	public void layout() {
		pack();
		position();		
	}
	
	private void pack() {
		// pack NEMs
		frame.setPathToRectangle(0, 0, 1, 1);
		frame.setVisible(pNEMs.size() > 0);
		double VPAD = 5;
		
		// position title
		double cX = 0;
		// Everything is centred on x = 0 and stacked downward. For example, a title 16 high is
		// centred at y = 10, and cY then becomes 23 (10 + 8 + 5) before the first PNEM's half
		// height is added.
		double cY = title.getFullBounds().getHeight()/2 + 2;
		title.centerFullBoundsOnPoint(cX, cY);
		cY += title.getFullBounds().getHeight()/2 + VPAD;
		
		for (PNEM pNEM : pNEMs) {
			double tmp = pNEM.getFullBounds().getHeight()/2;
			cY += tmp;
			pNEM.centerFullBoundsOnPoint(cX, cY);
			cY += tmp + VPAD;
		}
		
		// position frame
		PBounds pb = frame.getFullBounds();
		if (pNEMs.size() > 0) {
			// Give the first PNEM the longer hint for a moment to measure its width. Half of that
			// width plus 3 widens the frame to the left so that hover hints fit, and then the
			// original hint is put back.
			String origHint = pNEMs.get(0).getHint();
			if (DEPLOY_HINT.length() > UNDEPLOY_HINT.length()) {
				pNEMs.get(0).setHint(DEPLOY_HINT);
			} else {
				pNEMs.get(0).setHint(UNDEPLOY_HINT);
			}
			double delta = pNEMs.get(0).getWidth()/2 + 3;
			pNEMs.get(0).setHint(origHint);
			pb = new PBounds(pb.getMinX()-delta, pb.getY(), pb.getWidth() + delta, pb.getHeight());
		}
		// Add 10 units of bottom margin below the last PNEM.
		pb.setSize(pb.getWidth(), pb.getHeight()+10);
		frame.setPathTo(pb);
	}
	
	private void position() {
		// Map the camera view bounds into camera-local coordinates. The pool is then offset so
		// that its right edge sits 4 units inside the view's right edge and its top 4 units below
		// the view's top; minX and minY compensate for content drawn left of or above the node
		// origin.
		Rectangle2D cpb = canvas.getCamera().viewToLocal(canvas.getCamera().getViewBounds());
		PBounds pFullPb = getFullBounds();
		Rectangle2D lFullPb = parentToLocal(getFullBounds().getBounds2D());
		double minX = lFullPb.getMinX();
		double minY = lFullPb.getMinY();
		setOffset(cpb.getMaxX()-pFullPb.getWidth()-minX - 4, cpb.getMinY()-minY + 4);
	}
	
	public PPath getFrame() {
		return frame;
	}
	
	public double getNemScale() {
		return nemScale;
	}
	
	public void setNemScale(double scale) {
		this.nemScale = scale;
		for (PNEM pNEM : pNEMs) {
			pNEM.setScale(scale);
		}
		// Repack only when there are PNEMs, since the new scale changed their sizes.
		if (pNEMs.size() > 0) {
			pack();
		}
	}
	
	public void setBackgroundColor(Color bgColor) {
		this.bgColor = bgColor;
		if (frame != null) {
			frame.setPaint(bgColor);
		}
	}
	
	public Color getBackgroundColor() {
		return bgColor;
	}

	public void setBackgroundAlpha(int alpha) {
		// Keeps the red, green and blue of the current colour and replaces only the alpha; values
		// outside 0 to 255 make the Color constructor throw.
		Color c = getBackgroundColor();
		setBackgroundColor(
				new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha));
	}
	
	public int getBackgroundAlpha() {
		return getBackgroundColor().getAlpha();
	}
	
	/**
	 * Add a NEM to this set of NEMs
	 * @param nemData The NEMdata item to add to this set of NEMs
	 */
	public void addNEM(NEMdata nemData) {
		// if it is already displayed, remove it
		removeNEM(nemData);
		PNEM pNEM = new PNEM(nemData);
		pNEM.setScale(this.nemScale);
		frame.addChild(pNEM);
		pNEMs.add(pNEM);
		pack();
		// The handler is attached after pack; removeNEM later finds it by this type and detaches
		// it.
		pNEM.addInputEventListener(new PNEMBasicInputEventHandler(pNEM));
	}
	
	/**
	 * Remove a NEM from this set of NEMs
	 * @param nemData The NEMdata item to remove from this set of NEMs
	 */
	public void removeNEM(NEMdata nemData) {
		PNEM thePNEM = null;
		for (PNEM pNEM : pNEMs) {
			// Matching is by base URI, not by object identity, so a new NEMdata with the same URI
			// replaces the old node.
			if (pNEM.getNEMData().getBaseURI().equals(nemData.getBaseURI())) {
				thePNEM = pNEM;
				break;
			}
		}
		if (thePNEM == null) {
			return;
		}
		
		List<PNEMBasicInputEventHandler> ll = new LinkedList<PNEMBasicInputEventHandler>();
		// Lost focus is fired once for each handler found, so listeners drop any focus on the node
		// being removed; the handlers are gathered first and detached in a second loop.
		for (PInputEventListener il : thePNEM.getListenerList().getListeners(PInputEventListener.class)) {
			if (!(il instanceof PNEMBasicInputEventHandler)) {
				continue;
			}
			PNEMBasicInputEventHandler l = (PNEMBasicInputEventHandler) il;
			PNEMPoolActionEvent nae = new PNEMPoolActionEvent(this, thePNEM);
			fireNEMLostFocusEvent(nae);
			ll.add(l);
		}
		for (PNEMBasicInputEventHandler l : ll) {
			thePNEM.removeInputEventListener(l);
		}
		
		pNEMs.remove(thePNEM);
		frame.removeChild(thePNEM);
		pack();
	}
	
	/**
	 * @return Number of PNEMs added to this set
	 */
	public int numPNEMs() {
		if (pNEMs == null) {
			return 0;
		}
		return pNEMs.size();
	}
	
	public void addNEMPoolEventListener(PNEMPoolEventListener listener) {
		listenerList.add(PNEMPoolEventListener.class, listener);
	}
	
	public void removeNEMEventListener(PNEMPoolEventListener listener) {
		listenerList.remove(PNEMPoolEventListener.class, listener);
	}
	
	/**
	 * Each fire method calls every registered pool listener in turn with the same event object.
	 */
	private void fireNEMFocusedEvent(PNEMPoolActionEvent e) {
		PNEMPoolEventListener[] listeners = listenerList.getListeners(PNEMPoolEventListener.class);
		for (PNEMPoolEventListener l : listeners) {
			l.nemFocused(e);
		}
	}
	
	private void fireNEMLostFocusEvent(PNEMPoolActionEvent e) {
		PNEMPoolEventListener[] listeners = listenerList.getListeners(PNEMPoolEventListener.class);
		for (PNEMPoolEventListener l : listeners) {
			l.nemLostFocus(e);
		}
	}
	
	private void fireNEMSelectedEvent(PNEMPoolActionEvent e) {
		PNEMPoolEventListener[] listeners = listenerList.getListeners(PNEMPoolEventListener.class);
		for (PNEMPoolEventListener l : listeners) {
			l.nemSelected(e);
		}
	}
	
	private void fireNEMDraggedEvent(PNEMPoolActionEvent e) {
		PNEMPoolEventListener[] listeners = listenerList.getListeners(PNEMPoolEventListener.class);
		for (PNEMPoolEventListener l : listeners) {
			l.nemDragged(e);
		}
	}
	
	private void fireNEMDroppedEvent(PNEMPoolActionEvent e) {
		PNEMPoolEventListener[] listeners = listenerList.getListeners(PNEMPoolEventListener.class);
		for (PNEMPoolEventListener l : listeners) {
			l.nemDropped(e);
		}
	}

	private class PNEMBasicInputEventHandler extends PBasicInputEventHandler {
		
		private PNEM pNEM;
		/**
		 * True from press until release; while it is set, hover enter and exit are ignored, so
		 * dragging does not change the hint or fire focus events.
		 */
		private volatile boolean isPressed = false;
		
		private PNEMBasicInputEventHandler(PNEM pNEM) {
			this.pNEM = pNEM;
		}

		public void mouseEntered(PInputEvent arg0) {
			super.mouseEntered(arg0);
			if (isPressed) {
				return;
			}
			NEMState state = pNEM.getNEMData().getNEMState();
			// NEMs in the OPERATIONAL, DEPLOYED or READY state get the undeploy hint, and every
			// other state gets the deploy hint.
			if (state == NEMState.OPERATIONAL || state == NEMState.DEPLOYED || state == NEMState.READY) {
				pNEM.setHint(UNDEPLOY_HINT);
			} else {
				pNEM.setHint(DEPLOY_HINT);
			}
			PNEMPoolActionEvent nae = new PNEMPoolActionEvent(this, pNEM);
			fireNEMFocusedEvent(nae);
		}

		public void mouseExited(PInputEvent arg0) {
			super.mouseExited(arg0);
			if (isPressed) {
				return;
			}
			pNEM.setHint("");
			PNEMPoolActionEvent nae = new PNEMPoolActionEvent(this, pNEM);
			fireNEMLostFocusEvent(nae);
		}

		public void mousePressed(PInputEvent arg0) {
			super.mousePressed(arg0); 
			arg0.setHandled(true);
			isPressed = true;
			// Moving to front keeps the dragged node drawn above its siblings in the frame.
			pNEM.moveToFront();
			PNEMPoolActionEvent nae = new PNEMPoolActionEvent(this, pNEM, arg0);
			fireNEMSelectedEvent(nae);
		}

		public void mouseDragged(PInputEvent arg0) {
			super.mouseDragged(arg0);
			arg0.setHandled(true);
			// Move the node by the pointer delta measured in its parent's coordinates, so that it
			// tracks the mouse at any scale.
			pNEM.offset(arg0.getDeltaRelativeTo(pNEM.getParent()).getWidth(), arg0.getDeltaRelativeTo(pNEM.getParent()).getHeight());
			PNEMPoolActionEvent nae = new PNEMPoolActionEvent(this, pNEM, arg0);
			fireNEMDraggedEvent(nae);
		}

		public void mouseReleased(PInputEvent arg0) {
			super.mouseReleased(arg0);
			arg0.setHandled(true);
			isPressed = false;
			PNEMPoolActionEvent nae = new PNEMPoolActionEvent(this, pNEM, arg0);
			// Listeners see the drop at the released position before pack puts the node back into
			// its column slot.
			fireNEMDroppedEvent(nae);
			pack();
		}

	}
		
}
