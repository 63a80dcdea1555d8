/*
 * Carries a pool action on a NEM, such as focus, selection or drag. It holds an optional Piccolo
 * input event beside the source object and source NEM. The one- and two-argument constructors
 * leave inputEvent null until setInputEvent is called.
 */
package umf.core.netmodel.pic.nem;

import edu.umd.cs.piccolo.event.PInputEvent;

public class PNEMPoolActionEvent extends PNEMLifeCycleEvent {
	private static final long serialVersionUID = 1L;
	/** The specific piccolo input event related to the action. */
	protected PInputEvent inputEvent;
	
	public PNEMPoolActionEvent(Object src) {
		super(src);
	}
	
	public PNEMPoolActionEvent(Object src, PNEM sourceNem) {
		super(src, sourceNem);
	}
	
	public PNEMPoolActionEvent(Object src, PNEM sourceNEM, PInputEvent inputEvent) {
		super(src, sourceNEM);
		this.inputEvent = inputEvent;
	}

	public PInputEvent getInputEvent() {
		return inputEvent;
	}

	public void setInputEvent(PInputEvent inputEvent) {
		this.inputEvent = inputEvent;
	}	
}
