/*
 * Follows pool drag events and tracks which drop targets the dragged PNEM's global centre is over.
 * Entering an accepting target calls onObjectEnter once, and moving off it calls onObjectExit.
 * Releasing calls onObjectDropped, then onObjectExit, on each target still entered. A new
 * selection resets the tracking.
 */
package umf.core.netmodel.pic.nem;

import edu.umd.cs.piccolo.PNode;

import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import umf.common.IDropTarget;
import umf.common.controls.picco.PDropPanel;

public class PNEMDropPanel extends PDropPanel implements PNEMPoolEventListener {
	
	private static final long serialVersionUID = 1L;
	private Set<IDropTarget> targetsEntered = new HashSet<IDropTarget>();
	
	public PNEMDropPanel() {
		this.initialize();
	}
	
	private void initialize() {

	}
	
	public void addTarget(IDropTarget dt) {
		super.addTarget(dt);
	}

	public void nemFocused(PNEMPoolActionEvent e) {
	}

	public void nemLostFocus(PNEMPoolActionEvent e) {
	}

	public void nemSelected(PNEMPoolActionEvent e) {
		targetsEntered = new HashSet<IDropTarget>();
	}

	public void nemDragged(PNEMPoolActionEvent e) {
		PNEM pNEM = e.getPNEM();
		// Hit tests use the centre of the PNEM's full bounds in global coordinates, so a target
		// counts only when that single point is inside it.
		Point2D c = pNEM.getGlobalFullBounds().getCenter2D();
		for (IDropTarget dt : getTargets()) {
			boolean contains = dt.contains(c.getX(), c.getY());
			if (dt.accepts(pNEM)) {
				if (contains) {
					e.setHandled(true);
					if (!targetsEntered.contains(dt)) {
						targetsEntered.add(dt);
						dt.onObjectEnter(pNEM);
						if (dt instanceof PNode) {
							((PNode) dt).moveToFront();
						}
					}
				}
			}
			// Exit is checked whether or not the target accepts the PNEM, so a target is left as
			// soon as the centre moves off it.
			if (!contains) {
				if (targetsEntered.contains(dt)) {
					targetsEntered.remove(dt);
					dt.onObjectExit(pNEM);
				}
			}
		}
		
		// The event is also marked handled while the centre is anywhere over this panel, even
		// outside every target.
		if (getGlobalFullBounds().contains(c)) {
			e.setHandled(true);
		}
	}

	public void nemDropped(PNEMPoolActionEvent e) {
		PNEM pNEM = e.getPNEM();
		Point2D c = pNEM.getGlobalFullBounds().getCenter2D();

		if (getGlobalFullBounds().contains(c)) {
			e.setHandled(true);
		}

		for (IDropTarget dt : targetsEntered) {
			dt.onObjectDropped(pNEM);
			dt.onObjectExit(pNEM);
		}
		targetsEntered.clear();
	}

}
