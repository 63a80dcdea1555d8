/*
 * Receives NEM pool actions: focus gained or lost, selection, drag and drop.
 */
package umf.core.netmodel.pic.nem;

import java.util.EventListener;

public interface PNEMPoolEventListener extends EventListener {
	public void nemFocused(PNEMPoolActionEvent evt);
	public void nemLostFocus(PNEMPoolActionEvent evt);
	public void nemSelected(PNEMPoolActionEvent evt);
	public void nemDragged(PNEMPoolActionEvent evt);
	public void nemDropped(PNEMPoolActionEvent evt);
}
