package umf.common.controls.picco;

import edu.umd.cs.piccolo.PNode;
import edu.umd.cs.piccolo.event.PDragEventHandler;
import edu.umd.cs.piccolo.event.PInputEvent;

/**
 * Customized drag event handler, which marks the press, release and drag
 * events as handled. While dragging, it moves the handled node (which may be
 * a different node than the one picked) by the drag delta in its parent's
 * coordinates.
 * 
 */

public class PDragHandler extends PDragEventHandler {
	private PNode handledNode;

	/**
	 * Constructor with the handled node.
	 * 
	 * @param handledNode
	 *            The handled node.
	 */
	public PDragHandler(PNode handledNode) {
		this.handledNode = handledNode;
	}

	@Override
	public void mousePressed(PInputEvent e) {
		super.mousePressed(e);
		e.setHandled(true);
	}

	@Override
	public void mouseReleased(PInputEvent e) {
		super.mouseReleased(e);
		e.setHandled(true);
	}

	@Override
	public void mouseDragged(PInputEvent e) {
		// Marking the drag handled stops other handlers from acting on it. super is not called, so
		// only handledNode moves, never the picked node.
		e.setHandled(true);
		// offset() works in parent coordinates, so the delta is converted into the parent's frame
		// first.
		handledNode.offset(
				e.getDeltaRelativeTo(handledNode.getParent()).getWidth(), e
						.getDeltaRelativeTo(handledNode.getParent()).getHeight());
	}
}
