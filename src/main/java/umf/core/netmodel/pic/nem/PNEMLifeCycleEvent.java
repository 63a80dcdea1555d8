package umf.core.netmodel.pic.nem;

import java.util.EventObject;

/**
 * The set of PNEM lifecycle events. An event of this class indicates
 * that the NEM deployment life cycle has started or ended.
 */
public class PNEMLifeCycleEvent extends EventObject {
	
	private static final long serialVersionUID = 1L;
	
	protected PNEM pNEM;
	/**
	 * Starts false; listeners set it to mark the event as consumed.
	 */
	private boolean isHandled = false;
	
	public PNEMLifeCycleEvent(Object source) {
		// The single-argument form leaves the PNEM null.
		this(source, null);
	}
	
	public PNEMLifeCycleEvent(Object source, PNEM sourceNEM) {
		super(source);
		this.pNEM = sourceNEM;
	}
	
	public PNEM getPNEM() {
		return this.pNEM;
	}
	
	public boolean isHandled() {
		return isHandled;
	}
	
	public void setHandled(boolean isHandled) {
		this.isHandled = isHandled;
	}

}
